/*
 * One page of search results: community entries in communityDocss, a question url, two screen
 * flags and an end flag. The nested SearchResult holds one entry with its url, its content and
 * answer text, answer and follow counts, and labels. Every field is filled only from the parsed
 * answer, and nothing here merges pages or removes duplicate entries.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

/**
 * 鱼塘搜索结果
 */
public class YuTangSearchResult {

    /**
     * Null when the answer omits it, so check before iterating; the setter keeps the given list
     * itself.
     */
    private List<SearchResult> communityDocss;

    /**
     * Stored as text, with no check that it is a link.
     */
    private String questionUrl;

    /**
     * questionScreen and communityScreen both read false when the answer leaves them out.
     */
    private boolean questionScreen;

    private boolean communityScreen;

    /**
     * end reads false when the answer leaves it out.
     */
    private boolean end;

    public List<SearchResult> getCommunityDocss() {
        return communityDocss;
    }

    public void setCommunityDocss(List<SearchResult> communityDocss) {
        this.communityDocss = communityDocss;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public boolean isQuestionScreen() {
        return questionScreen;
    }

    public void setQuestionScreen(boolean questionScreen) {
        this.questionScreen = questionScreen;
    }

    public boolean isCommunityScreen() {
        return communityScreen;
    }

    public void setCommunityScreen(boolean communityScreen) {
        this.communityScreen = communityScreen;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public static class SearchResult {
        private String url;
        private String content;
        private String answerContent;
        /**
         * answerCount and followCount are ints that read 0 when missing.
         */
        private int answerCount;
        private int followCount;
        /**
         * labels may be null; the setter keeps the given list, not a copy.
         */
        private List<String> labels;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }
    }
}
