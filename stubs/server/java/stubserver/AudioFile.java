// Stand-in for the app's API server: the audio of a chapter. The server has no recordings; every
// chapter's audio URL serves the same short WAV file, a quiet 440 Hz tone made here.
package stubserver;

import java.io.ByteArrayOutputStream;

final class AudioFile {

    static final int SAMPLE_RATE = 8000;
    static final int SECONDS = 3;

    private static byte[] wav;

    private AudioFile() {
    }

    /** 16-bit mono PCM in a RIFF/WAVE container */
    static synchronized byte[] wav() {
        if (wav == null) {
            int samples = SAMPLE_RATE * SECONDS;
            int dataSize = samples * 2;
            ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
            writeAscii(out, "RIFF");
            writeInt(out, 36 + dataSize);
            writeAscii(out, "WAVE");
            writeAscii(out, "fmt ");
            writeInt(out, 16);
            writeShort(out, 1);              // PCM
            writeShort(out, 1);              // mono
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * 2);  // byte rate
            writeShort(out, 2);              // block align
            writeShort(out, 16);             // bits per sample
            writeAscii(out, "data");
            writeInt(out, dataSize);
            for (int i = 0; i < samples; i++) {
                writeShort(out, (int) (Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE) * 3000));
            }
            wav = out.toByteArray();
        }
        return wav;
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
