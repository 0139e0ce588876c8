package com.zalbezo.needs.app.ui;

import android.support.v4.app.Fragment;

public class ChapterFragment extends Fragment {

    /** A row of the chapter list: type 1 is a chapter, else a section. */
    public static class TestChaterData {
        int type;

        public TestChaterData(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
