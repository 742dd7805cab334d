package gateway.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

public final class Options extends GeneratedMessageLite<Options, Options.OptionsBuilder> implements MessageLiteOrBuilder {
    public static final Options DEFAULT_INSTANCE;
    public static volatile Parser<Options> PARSER;
    public Internal.ProtobufList<Option> options_ = GeneratedMessageLite.emptyProtobufList();

    public Options() {
    }

    public static final class OptionsBuilder extends GeneratedMessageLite.Builder<Options, OptionsBuilder> implements MessageLiteOrBuilder {
        public OptionsBuilder() {
            super(Options.getDefaultInstance());
        }

        public OptionsBuilder addAllOptions(Iterable<? extends Option> iterable) {
            copyOnWrite();
            Options.appendAllOptions_(instance, iterable);
            return this;
        }

        public List<Option> getOptionsList() {
            return Collections.unmodifiableList(((Options) instance).getOptionsList());
        }
    }

    public static Options getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void appendAllOptions_(Options obj, Iterable iterable) {
        obj.addAllOptions(iterable);
    }

    public final void addAllOptions(Iterable<? extends Option> iterable) {
        ensureOptionsIsMutable();
        AbstractMessageLite.addAll(iterable, options_);
    }

    public final void ensureOptionsIsMutable() {
        Internal.ProtobufList<Option> current = options_;
        if (!current.isModifiable()) {
            options_ = GeneratedMessageLite.mutableCopy(current);
        }
    }

    public List<Option> getOptionsList() {
        return options_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Options();
            case NEW_BUILDER:
                return new OptionsBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"options_", Option.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Options> parser = PARSER;
                if (parser == null) {
                    synchronized (Options.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        Options defaultInstance = new Options();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Options.class, defaultInstance);
    }

    public static OptionsBuilder newBuilder() {
        return (OptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
