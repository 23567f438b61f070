package unnamed;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 把名称拆成汉字（带拼音）与其他字符段
 */
public class SearchIndex {

    public static volatile SearchIndex instance;

    public Transliterator transliterator;

    public SearchIndex() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            transliterator = null;
        }
    }

    public static SearchIndex getInstance() {
        if (instance == null) {
            synchronized (SearchIndex.class) {
                if (instance == null) {
                    instance = new SearchIndex();
                }
            }
        }
        return instance;
    }

    /**
     * 汉字各成一项（kind 2，pinyin 为不带声调的小写拼音），其余连续字符成一项（kind 1，text）
     */
    public ArrayList<Entry> search(String text) {
        ArrayList<Entry> entries = new ArrayList<>();
        if (transliterator == null) {
            entries.add(new Entry(1, "", text));
            return entries;
        }
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                if (run.length() > 0) {
                    entries.add(new Entry(1, "", run.toString()));
                    run.setLength(0);
                }
                entries.add(new Entry(2, transliterator.transliterate(ch).trim().toLowerCase(), ch));
            } else {
                run.append(ch);
            }
            i += Character.charCount(cp);
        }
        if (run.length() > 0) {
            entries.add(new Entry(1, "", run.toString()));
        }
        return entries;
    }

    public static class Entry {
        public int kind;
        public String pinyin;
        public String text;

        public Entry(int kind, String pinyin, String text) {
            this.kind = kind;
            this.pinyin = pinyin;
            this.text = text;
        }
    }
}
