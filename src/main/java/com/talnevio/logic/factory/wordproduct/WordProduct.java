package com.talnevio.logic.factory.wordproduct;

/**
 * One word of a URL; callers read it as makeWord or getMakeWord().
 */
public interface WordProduct {
    String getMakeWord();
}
