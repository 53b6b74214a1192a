// Stand-in: Glide's SizeReadyCallback under its shrunk name: a(width, height).
package com.bumptech.glide.f.b;

public interface h {
    void a(int width, int height);
}
