package com.mirevio.edge.utils;

public final class FontsOverride {
}
