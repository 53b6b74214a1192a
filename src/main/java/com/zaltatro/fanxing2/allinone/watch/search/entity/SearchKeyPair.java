/*
 * Pairs a text with an int number; both are set once by the constructor and exposed only through
 * getters.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

public class SearchKeyPair {
    private String text;
    private int number;

    public SearchKeyPair(String text, int number) {
        this.text = text;
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }
}
