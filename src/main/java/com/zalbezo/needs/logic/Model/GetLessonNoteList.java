/*
 * A named list type, so Gson can read a JSON array of notes through GetLessonNoteList.class
 * despite generic erasure.
 */
package com.zalbezo.needs.logic.Model;

import java.util.ArrayList;

public class GetLessonNoteList extends ArrayList<LessonNote> {
}
