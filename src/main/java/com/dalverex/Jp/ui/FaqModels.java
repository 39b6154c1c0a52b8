/*
 * Plain holders for the FAQ dialog's data. FaqCategory carries a title and raw question strings;
 * FaqGroup carries its own question rows, its expanded flag and its fixed index, which FaqAdapter
 * reads on each tap.
 */
package com.dalverex.Jp.ui;

import java.util.List;

/**
 * The FAQ dialog's rows: a category as read from prefs, a question row, and a group header row
 * that holds the question rows it shows while expanded.
 */
public class FaqModels {
    /**
     * Questions are plain strings here; FaqGroup holds them as FaqQuestion rows.
     */
    public static class FaqCategory {
        private String title;
        private List<String> questions;

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public List<String> getQuestions() { return questions; }

        public void setQuestions(List<String> questions) { this.questions = questions; }
    }

    public static class FaqQuestion {
        private String content;

        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }
    }

    public static class FaqGroup {
        /**
         * The group's number among groups (0, 1, 2 for three groups). Unlike its row position, it
         * stays the same when question rows are inserted above.
         */
        private int index;
        /**
         * Starts false, so each group begins collapsed; FaqAdapter flips it on every tap.
         */
        private boolean expanded;
        private String title;
        private List<FaqQuestion> questions;

        public int getIndex() { return index; }

        public void setIndex(int index) { this.index = index; }

        public boolean isExpanded() { return expanded; }

        public void setExpanded(boolean expanded) { this.expanded = expanded; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public List<FaqQuestion> getQuestions() { return questions; }

        public void setQuestions(List<FaqQuestion> questions) { this.questions = questions; }
    }
}
