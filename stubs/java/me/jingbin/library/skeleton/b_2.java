// Stand-in for the ByRecyclerView skeleton-screen entry point (not served here): only the members this app calls.
package me.jingbin.library.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/** Starts building a skeleton (placeholder) screen for a list. */
public class b_2 {
    private b_2() {
    }

    public static a_2.b_2 a(RecyclerView recyclerView) {
        return new a_2.b_2(recyclerView);
    }
}
