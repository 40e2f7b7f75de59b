/*
 * Lists twelve named transition effects; the constants carry no fields or behavior.
 */
package com.galtevia.reader.view;

public enum TransitionEffect
{
    Standard,
    Tablet, 
    CubeIn,
    CubeOut,
    FlipVertical,
    FlipHorizontal,
    Stack,
    ZoomIn,
    ZoomOut,
    RotateUp,
    RotateDown,
    Accordion
}
