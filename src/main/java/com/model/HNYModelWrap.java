/*
 * Gson maps the JSON key frame_0 onto the field of the same name.
 */
package com.model;

/**
 * Root of a frame's an_layout.json: {"frame_0": {...}}.
 */
public class HNYModelWrap {
    public HNYTextModel frame_0;
}
