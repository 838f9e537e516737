// Stand-in for the render engine's source clip base (not served here): common type of the previewer's clips.
package com.melsatra.arvbmg.previewer;

public abstract class BMGSourceClip {
}
