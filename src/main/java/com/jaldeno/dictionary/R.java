package com.jaldeno.dictionary;

public final class R {
}
