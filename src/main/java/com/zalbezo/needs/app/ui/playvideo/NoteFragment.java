/*
 * Shows a paged list of notes for the course and lesson that the host ShowNeedActivity reports,
 * with pull-to-refresh and load-more on an AutoListView. getNewData and loadNewData both read the
 * ids through updateIds and request a page from NDCourseImpl. On success they pass the rows to
 * loadData, which posts them after a pause to the handler that fills the adapter. The requests and
 * their callbacks share currentPage and oldPage to track which page is current. Tapping a row
 * pauses the activity's video and opens the note detail, and the add button asks the activity for
 * its add-note popup.
 */
package com.zalbezo.needs.app.ui.playvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalbezo.needs.app.api.ChangeTime;
import com.zalbezo.needs.app.ui.NoteDetailActivity;
import com.zalbezo.needs.app.ui.ShowNeedActivity;
import com.zalbezo.needs.app.ui.base.AutoListView;
import com.zalbezo.needs.base.NDAsyncImageDefine;
import com.zalbezo.needs.base.NDCacheManager;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.base.adaper.BaseAdapterHelper;
import com.zalbezo.needs.base.adaper.QuickAdapter;
import com.zalbezo.needs.logic.Model.GetLessonNoteList;
import com.zalbezo.needs.logic.Model.LessonNote;
import com.zalbezo.needs.logic.NDCourseImpl;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;
import com.zccloud.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记列表页面
 * 
 */
public class NoteFragment extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, View.OnClickListener{
	
	/**
	 * Set only in onCreate when arguments exist; the code below casts it to ShowNeedActivity.
	 */
	private Context context;
	private View view;
	private AutoListView listview; 
	private adapterQuick adapter;
	/**
	 * loadNewData sets this to the page it accepts, and loadData(1) drops the rows unless it still
	 * equals currentPage.
	 */
	private int oldPage = -1; //刷新过的页码
	private int currentPage = -1; // 当前页码
	private ImageView oper_note;
	/**
	 * Handed to the adapter as its data list.
	 */
	private ArrayList<LessonNote> items_list = new ArrayList<LessonNote>();
	/**
	 * Holds the latest page from the server; loadData takes its own reference before posting.
	 */
	private ArrayList<LessonNote> new_items_list = new ArrayList<LessonNote>();
	private NDCourseImpl nds = new NDCourseImpl();
	public String courseId ;
	public String lessonId ;
	
	/**
	 * Attaches an empty Bundle so that getArguments() is non-null and onCreate records the
	 * activity.
	 */
	public static NoteFragment newInstance (){
		NoteFragment fragment = new NoteFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			context = getActivity();
		}
	}
	/**
	 * Called before every request, so each request uses the activity's current course and lesson.
	 */
	public void updateIds(){
		courseId = ((ShowNeedActivity)context).getCourseId();
		lessonId = ((ShowNeedActivity)context).getLessonId();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The inflated view is kept across calls. The first call wires the list and loads page
			// 0. Later calls detach the view from its old parent first, because a view that
			// already has a parent cannot be added to another container.
			if(view == null){
				view = inflater.inflate(R.layout.note_fragment, container, false);
				showListView();
				loadNewData();
			}else{
				ViewGroup parent = (ViewGroup) view.getParent();
				if(parent != null){
					parent.removeView(view);
				}
			}
			return view;
	}
	/**
	 * 初始化笔记列表和添加笔记按钮
	 */
	private void showListView(){
		listview = (AutoListView)view.findViewById(R.id.note_list_view);
		listview.setOnRefreshListener(this);// 刷新
		listview.setOnLoadListener(this);// 加载
		listview.setOnItemClickListener(new onItemClick());
		adapter = new adapterQuick(context,R.layout.note_fragment_item, items_list);
		listview.setAdapter(adapter);
		
		// Makes the add-note area visible.
		view.findViewById(R.id.oper_rll).setVisibility(View.VISIBLE);
		oper_note = (ImageView)view.findViewById(R.id.oper_note);
		oper_note.setOnClickListener(this);
	}
	/**
	 * Always requests page "0" and puts the list header into state 3 before the request. On
	 * success it resets the counters. For example, after pages 0 to 2 have loaded, currentPage is
	 * 2; refresh sets it to 0, so the next load asks for "1".
	 */
	public void getNewData(){ //刷新
		listview.state = 3;
		listview.refreshHeaderViewByState();
		updateIds();
		nds.course_lesson_note_list ("0", courseId, lessonId, new NDAnalyzeBackBlock<GetLessonNoteList>() {
			@Override
			public void OnAnalyzeBackBlock(NDCommonResult commonResult, GetLessonNoteList data) {
				if (NDCommonResult.NDResultCode.ND_RESULT_CODE_SUCCESS == commonResult.getResultCode()) {
					if(data != null){
						currentPage =0;
						oldPage = -1;
						new_items_list = data;
						loadData(0);
					}else{
						// A null or empty result reports zero rows, while a network failure only
						// ends the refresh.
						listview.setResultSize(0);
					}
				} else if (NDCommonResult.NDResultCode.ND_RESULT_CODE_EMPTY == commonResult.getResultCode()) {
					listview.setResultSize(0);
				}else if (NDCommonResult.NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE == commonResult.getResultCode()) {
					listview.onRefreshComplete();
				}
			}
		}, context);
	}
	/**
	 * currentPage starts at -1, so the first load requests page "0", and each later load asks for
	 * the next page. A load that brings no page takes its number back.
	 */
	public void loadNewData(){ //加载
		currentPage++;
		updateIds();
		nds.course_lesson_note_list ( currentPage +"", courseId, lessonId, new NDAnalyzeBackBlock<GetLessonNoteList>() {
			@Override
			public void OnAnalyzeBackBlock(NDCommonResult commonResult, GetLessonNoteList data) {
				if (NDCommonResult.NDResultCode.ND_RESULT_CODE_SUCCESS == commonResult.getResultCode()) {
					if(data != null){
						oldPage = currentPage;	
						new_items_list = data;
						loadData(1);
					}else{
						// For example, currentPage 1 becomes 2 for the request; an empty reply
						// sets it back to 1, so the next load asks for 2 again.
						currentPage--;
						listview.setResultSize(0);
					}
				} else if (NDCommonResult.NDResultCode.ND_RESULT_CODE_EMPTY == commonResult.getResultCode()) {
					currentPage--;
					listview.setResultSize(0);
				}else if (NDCommonResult.NDResultCode.ND_RESULT_CODE_NETWORK_FAILURE == commonResult.getResultCode()) {
					currentPage--;
					listview.setResultSize(0);
				}
			}
		}, context);
	}
	/**
	 * what is 0 for a refresh and 1 for a page load; only page loads are checked against oldPage.
	 */
	private void loadData(final int what) {
		if(what == 1){
			if (oldPage != currentPage) 
				return;
		}
		// The UI update is posted to the handler after a one-second pause, so list changes run on
		// the handler's thread rather than on this worker. The message carries its own rows.
		final ArrayList<LessonNote> items = new_items_list;
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = items;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Case 0 clears the adapter first, so a refresh replaces the list. Case 1 keeps the existing
	 * rows, so a page load appends the message's rows after them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listview.onRefreshComplete();
				adapter.clear();
				break;
			case 1:
				listview.onLoadComplete();
				break;
			default:
				break;
			}
			ArrayList<LessonNote> rows = (ArrayList<LessonNote>) msg.obj;
			adapter.addAll(rows);
			listview.setResultSize(rows.size());
		};
	};
	public void onRefresh() {
		getNewData();
	}

	@Override
	public void onLoad() {
		loadNewData();
	}
	public void changeLessonId(){
		getNewData();
	}
	/**
	 * Subtracts one from the position, treating position 0 as the list's header row.
	 */
	class onItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			LessonNote ln = adapter.getItem(position-1);
			Intent intent = new Intent(getActivity(),NoteDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NOTE_DETAIL",ln); 
			intent.putExtras(bundle);
			((ShowNeedActivity)getActivity()).PauseVideo();
			startActivity(intent);
		}
	}
	class adapterQuick extends QuickAdapter<LessonNote> {
		public adapterQuick(Context context, int layoutResId, List<LessonNote> data) {
			super(context, layoutResId, data);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
		@Override
		protected void convert(BaseAdapterHelper helper, LessonNote item) {
			 // Note content is converted from HTML to plain text. createdTime must parse as a
			 // long, or Long.parseLong throws NumberFormatException; it is shown as a date column
			 // and a time column.
			 helper.setText(R.id.note_item_content,Html.fromHtml(item.getContent()).toString());
			 helper.setText(R.id.note_user_nickname,item.getNickname());
			 helper.setImageUrl(R.id.note_user_head, item.getAvatar(),NDCacheManager.getInstance().getImageLoader(), 0, 0, true, NDAsyncImageDefine.ImageType.RECTANGULAR_IMAGE,null);
			 helper.setText(R.id.time_nyr, ChangeTime.getStandardTime(Long.parseLong(item.getCreatedTime()), "yyyy-MM-dd"));
			 helper.setText(R.id.time_sf, ChangeTime.getStandardTime(Long.parseLong(item.getCreatedTime()), "HH:mm"));
			 // For example, course title "Intro" with chapter 2 and lesson 3 is shown as "Intro
			 // 2-3".
			 helper.setText(R.id.chapter_title_lesson_id,item.getCourseTitle()+" "+ item.getChapterNumber()+"-"+item.getLessonNumber());
		}
	}
	@Override
	public void onClick(View v) {
		// Only the add-note button is handled; clicks on other views are ignored.
		switch (v.getId()) {
		case R.id.oper_note:
			((ShowNeedActivity)getActivity()).showAddNotePopWindow();
			break;
		default:
			break;
		}
	}
	
}
