// Stand-in for the app's API server: the fixed data (books with chapters, categories, feed
// sections, hot words, goods, gifts, tasks, levels, app config) read once from stub-data.json on
// the class path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StubData {

    static class Book {
        long id;
        /** the book's fields from the data file, without "chapters" */
        JSONObject info;
        List<Chapter> chapters = new ArrayList<>();
        int readCount;
        int words;

        String name() {
            return info.getString("name");
        }

        String author() {
            return info.getString("author");
        }

        /** tags and category names, the words a tag or category filter matches */
        List<String> labels() {
            List<String> labels = new ArrayList<>();
            JSONArray tags = info.getJSONArray("tag");
            if (tags != null) {
                labels.addAll(tags.toJavaList(String.class));
            }
            JSONArray categories = info.getJSONArray("categoryNameList");
            if (categories != null) {
                labels.addAll(categories.toJavaList(String.class));
            }
            return labels;
        }
    }

    static class Chapter {
        int id;
        String name;
        int coins;
        String text;
        Book book;

        String preview() {
            int cut = text.indexOf('\n');
            return cut < 0 ? text : text.substring(0, cut);
        }
    }

    final JSONObject root;
    final Map<Long, Book> books = new LinkedHashMap<>();

    private StubData(JSONObject root) {
        this.root = root;
        JSONArray array = root.getJSONArray("books");
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            Book book = new Book();
            book.id = item.getLongValue("id");
            book.readCount = item.getIntValue("readCount");
            JSONArray chapters = item.getJSONArray("chapters");
            book.info = item.clone();
            book.info.remove("chapters");
            for (int j = 0; j < chapters.size(); j++) {
                JSONObject c = chapters.getJSONObject(j);
                Chapter chapter = new Chapter();
                chapter.id = c.getIntValue("id");
                chapter.name = c.getString("chapterName");
                chapter.coins = c.getIntValue("coins");
                chapter.text = String.join("\n", c.getJSONArray("paragraphs").toJavaList(String.class));
                chapter.book = book;
                book.words += chapter.text.split("\\s+").length;
                book.chapters.add(chapter);
            }
            books.put(book.id, book);
        }
    }

    static StubData load() throws IOException {
        try (InputStream in = StubData.class.getResourceAsStream("/stub-data.json")) {
            if (in == null) {
                throw new IOException("stub-data.json is not on the class path");
            }
            return new StubData(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }
}
