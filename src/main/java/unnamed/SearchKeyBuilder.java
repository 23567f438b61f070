/*
 * Looks up the input in the SearchIndex singleton and concatenates the entries into a full string
 * and an initials string. Both are lowercased; an empty string is not added.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 由搜索词生成搜索关键字
 */
public class SearchKeyBuilder {

    /**
     * 返回最多两个小写关键字：全拼串与简拼（首字母）串
     */
    public static JSONArray buildSearchTerms(String rn) {
        JSONArray ans = new JSONArray();
        StringBuilder pr = new StringBuilder();
        StringBuilder sr = new StringBuilder();
        ArrayList<SearchIndex.Entry> keys = SearchIndex.getInstance().search(rn);
        if (keys != null && keys.size() > 0) {
            for (SearchIndex.Entry key : keys) {
                // Example: kind 2 pinyin "Zhong", kind 2 "Guo", then another kind with text "A1".
                // This gives pr "zhongguoa1" and sr "zga1". When no entry is kind 2, both strings
                // are equal and the array holds the same value twice.
                if (2 == key.kind) {
                    String curr = key.pinyin;
                    if (curr.length() > 0) {
                        sr.append(curr.toCharArray()[0]); // 簡拼
                    }

                    pr.append(curr); // 全拼

                } else {
                    String str = key.text;
                    pr.append(str); // 全拼
                    sr.append(str);
                }
            }

        }

        if (pr.length() > 0) ans.put(pr.toString().toLowerCase());
        // With no entries, or a null result, both builders stay empty and an empty array is
        // returned.
        if (sr.length() > 0) ans.put(sr.toString().toLowerCase());
        return ans;
    }
}
