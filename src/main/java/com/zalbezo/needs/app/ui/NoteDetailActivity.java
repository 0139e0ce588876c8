/*
 * Shows a note passed as a serializable extra as three text lines in a scrolling column. The lines
 * are the author's nickname, the content with its HTML turned into plain text, and the course
 * title with chapter and lesson numbers.
 */
package com.zalbezo.needs.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbezo.needs.logic.Model.LessonNote;

/**
 * 笔记详情，extra "NOTE_DETAIL": LessonNote
 */
public class NoteDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LessonNote note = (LessonNote) getIntent().getSerializableExtra("NOTE_DETAIL");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String s : new String[]{note.getNickname(), Html.fromHtml(note.getContent()).toString(),
                note.getCourseTitle() + " " + note.getChapterNumber() + "-" + note.getLessonNumber()}) {
            TextView tv = new TextView(this);
            tv.setText(s);
            layout.addView(tv);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }
}
