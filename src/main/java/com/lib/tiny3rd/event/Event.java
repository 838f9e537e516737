package com.lib.tiny3rd.event;

/**
 * An EventMessage under its short name; subscribers of EventMessage receive it too.
 */
public class Event extends EventMessage<Object> {
}
