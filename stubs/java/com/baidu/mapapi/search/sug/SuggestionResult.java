package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's SuggestionResult: the suggested keys, none when the answer is
 * an error.
 */
public class SuggestionResult extends SearchResult {

    /** One suggestion; key is the suggested text. */
    public static class SuggestionInfo {
        public String key;
    }

    private List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
