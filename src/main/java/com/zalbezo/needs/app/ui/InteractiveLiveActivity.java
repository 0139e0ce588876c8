/*
 * Runs one lesson full-screen in one of two modes, chosen in initLiverParams from the lesson data:
 * a plain IjkVideoView player for the lesson's stream, or an interactive meeting driven through
 * MeetingManager and STRoomService. In the meeting mode, up to two remote video devices are picked
 * by sort order and shown in a full-screen fragment and a small one, and local camera and
 * microphone are controlled from the toolbar. Meeting state arrives as EventBus onEventMainThread
 * callbacks, and some of them are re-posted through mHandler so render changes and kick-out run as
 * separate handler passes. A one-second Timer counts down how long the toolbar and the new-message
 * banner stay visible, while a second timer counts stay and watch seconds and reports them to a
 * logging service. Audio routing follows headset, phone-call and Bluetooth broadcasts, and leaving
 * always goes through leaveConference.
 */
package com.zalbezo.needs.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tee3.avd.Room;
import cn.tee3.avd.VideoDevice;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalbezo.needs.app.utils.CommonUtil;
import com.zalbezo.needs.app.utils.StringUtils;
import com.zalbezo.needs.app.utils.UIHelper;
import com.zalbezo.needs.app.view.LiveTalkFragment;
import com.zalbezo.needs.app.view.LiveUserFragment;
import com.zalbezo.needs.app.view.LiveVideoShowFragment;
import com.zalbezo.needs.app.view.ShareSreenShowFragment;
import com.zalbezo.needs.base.Contants;
import com.zalbezo.needs.base.NDAsyncImageDefine;
import com.zalbezo.needs.base.NDCacheManager;
import com.zalbezo.needs.base.NDCommonResult;
import com.zalbezo.needs.base.NDImageView;
import com.zalbezo.needs.base.NDNetwork;
import com.zalbezo.needs.base.NDRequestManager;
import com.zalbezo.needs.base.NDSaveData;
import com.zalbezo.needs.base.NetworkDefine;
import com.zalbezo.needs.logic.Model.LoggerRsp;
import com.zalbezo.needs.logic.Model.TalkListData;
import com.zalbezo.needs.logic.Model.coursesummary;
import com.zalbezo.needs.logic.Model.lesson;
import com.zalbezo.needs.logic.NDCourseImpl;
import com.zalbezo.needs.logic.NDMobileApiClient;
import com.zalbezo.needs.logic.NDUserImpl;
import com.zalbezo.needs.logic.service_.NDAnalyzeBackBlock;
import com.eNeeds.MeetingEvent.ChargeOpenRightEvent;
import com.eNeeds.MeetingEvent.DeviceBeanChangedEvent;
import com.eNeeds.MeetingEvent.DeviceComparator;
import com.eNeeds.MeetingEvent.InitSDKEvent;
import com.eNeeds.MeetingEvent.JoinResultEvent;
import com.eNeeds.MeetingEvent.LeaveIndicationEvent;
import com.eNeeds.MeetingEvent.LiveServerStateEvent;
import com.eNeeds.MeetingEvent.LiveUserLeaveEvent;
import com.eNeeds.MeetingEvent.MeetingManager;
import com.eNeeds.MeetingEvent.MeetingUserCountChangedEvent;
import com.eNeeds.MeetingEvent.MicrophoneCloseEvent;
import com.eNeeds.MeetingEvent.MicrophoneOpenEvent;
import com.eNeeds.MeetingEvent.NotifyToJoinEvent;
import com.eNeeds.MeetingEvent.PresenterChangedEvent;
import com.eNeeds.MeetingEvent.ReceivePublicMessageEvent;
import com.eNeeds.MeetingEvent.RemoteCloseLocalVideoEvent;
import com.eNeeds.MeetingEvent.STRoomService;
import com.eNeeds.MeetingEvent.ScreenCloseEvent;
import com.eNeeds.MeetingEvent.ScreenShareEvent;
import com.eNeeds.MeetingEvent.SubscribeResultEvent;
import com.eNeeds.MeetingEvent.VideoCloseEvent;
import com.eNeeds.MeetingEvent.VideoOpenEvent;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.needs.tools.WeakHandler;
import com.zccloud.app.R;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own click and touch listener: onClick dispatches on the clicked view's id, and
 * onTouch serves main_bg, remoteRL and ScreenRl.
 */
public class InteractiveLiveActivity extends FragmentActivity implements View.OnTouchListener, View.OnClickListener
{
    /**
     * TOOLBARSHOW and MESSAGESHOW travel in Message.arg1 to the countdown handler, where
     * Message.what carries the counter value instead, so they never clash with the mHandler codes.
     */
    private static final int TOOLBARSHOW = 1;
    private static final int MESSAGESHOW = 2;
    /**
     * Counts of one-second ticks that the new-message banner and the toolbar stay visible after a
     * reset; notifyShow shows how a count of 5 gives four visible ticks.
     */
    private static final int SHOWNEWMESSAGETIME = 3;
    private static final int SHOWTOOLBARTIME = 5;
    /**
     * These codes travel in Message.what to mHandler, which runs the render-view and kick-out
     * steps on the main thread.
     */
    private static final int CLOSEALLRENDERVIEW = 21;
    private static final int KICKOUT = 99;
    private static final int SHOWREMOTEVIEW = 23;
    private static final int RENDERSOUCECHANGED = 24;
    
    /**
     * Mirrors the last call to showOrHideToolBar; toggleToolsView reads it to choose between
     * hiding at once and restarting the countdown.
     */
    private boolean isShowToolBar = false;
    /**
     * Holds whichever dialog was built last, network warning or kick-out; the countdown onFinish
     * callbacks read its positive button.
     */
    private AlertDialog alertDialog = null;
    private int idefalutWidth = 150;
    
    private FrameLayout main_bg;
    private RelativeLayout topTitle_Rl;
    private ImageView back;
    private TextView user_totalCount;
    private TextView live_title;
    private LiveVideoShowFragment localFrg;
    private LiveVideoShowFragment remoteFrg;
    private ShareSreenShowFragment  screenFrg;
    private ImageView IvSwitchCamera;
    
    
    private RelativeLayout interact_liveRL;
    private RelativeLayout localRL;
    private RelativeLayout remoteRL;
    private RelativeLayout ScreenRl;
    private RelativeLayout FakeLocalRl;
    private RelativeLayout FakeClickRl;
    
    private RelativeLayout input;
    private ImageView clear;
    private RelativeLayout cl_container;
    private FrameLayout liveBody_LayOut;
    private TextView message_text;
    private RelativeLayout recentMsg_LayOut;
    
    private LinearLayout handsupLL;
    private LinearLayout videoLL;
    private LinearLayout optLL;
    private LinearLayout userListLL;
    private LinearLayout talklistLL;
    private LinearLayout micCtlLL;
    
    private ImageView ivHandsUpBtn;
    private TextView  ivHandsUpBtnTips;
    private ImageView ivVideoBtn;
    private TextView  ivVideoTips;
    private ImageView ivOpt;
    private TextView  ivOptTips;
    private ImageView ivUserListBtn;
    private TextView  ivUserListTips;    
    private ImageView  talk_list_icon;
    private TextView   talk_BtnTips;
    private ImageView  ivMicctlBtn;
    private TextView   ivMicTips;
    private RelativeLayout  control_RL;
    private ImageView ivRefresh;
    
    private RelativeLayout lesson_RL;
    private RelativeLayout normal_liveRL;
    private IjkVideoView mVideoView;
    private NDImageView backImage;
    private AudioManager audioManager;
    
    private LinearLayout   toolbar;
    public List<TalkListData> lists;

    
    /**
     * Drives notifyShow's one-second countdown task and is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    int mFirstMotionX = 0;
    int mFirstMotionY = 0;
    
    int mLastMotionX = 0;
    int mLastMotionY = 0;
    
    int mDownMotionX = 0;
    int mDownMotionY = 0;
    
    /**
     * Click counters used as toggles: an odd value means that side panel is open. resetAllIcon
     * zeroes the other counter, and the countdown handler keeps the toolbar up while either is
     * odd.
     */
    int talk_list_click = 0;
    int user_list_click = 0;
    
    /**
     * Decremented once per second by notifyShow's task while it holds the activity's monitor; a
     * positive value after the decrement keeps the toolbar or banner shown. Other writers lock on
     * the activity as well.
     */
    int  toolBarShowTime = 0;
    int  msgShowTime     = 0;
    
    /**
     * ispraised latches on the first praise tap; isMuteMic tracks the local mute toggle and is
     * cleared whenever the hands-up state resets to idle.
     */
    boolean  ispraised = false;
    boolean  isMuteMic = false;
    
    public static final int CALL_TYPE_IDEL = 0;
    public static final int CALL_TYPE_CALLING = 1;
    public static final int CALL_TYPE_RING = 2;

    private int currentState = 0;
    private int oldState = 0;
    /**
     * Seconds counted by the play-polling task: stay counts every tick, watch only the ticks where
     * the player reports playing. endPlayPolling zeroes both.
     */
    private int watchTimeDuration = 0;
    private int stayTimeDuration = 0;
    /**
     * Reporting interval in polling ticks, and also the window length used for startPosition in
     * player mode.
     */
    private int iperiod = 4;
    /**
     * Set by beginDemandPlayPolling and nulled by endPlayPolling, so null means no polling runs.
     * countTimer is shared by both auto-closing dialogs.
     */
    private Timer playPollingTimer = null;
	private CountDownTimer countTimer ;
	
    /**
     * Created only in interactive mode, so onTouch null-checks both before use.
     */
    GestureDetector mGestureDetector;
    ScaleGestureDetector mScaleDetector;
    /**
     * Pinch scale carried across gestures, clamped by ScaleListener to [minScale, maxScale];
     * onScaleEnd compares it with 1.0 to pick the zoomed or the normal view.
     */
    float saveScale = 1.0f;
    float minScale = 1.0f;
    float maxScale = 2.0f;
    
    /**
     * Lesson from the intent extra, possibly replaced by MeetingManager's lInfo in onCreate;
     * initLiverParams and the stat logger read its ids.
     */
    lesson      linfo;
    private String roomId;
    private String userName;
    private String passwd;
    private String ImuserId;
    private String mediaUri;
    private Fragment liveTalkFragment;
    private Fragment liveUserFragment;
    private Fragment mContent;
    /**
     * Side-panel fragments keyed by the id of the toolbar button that opens them, filled on first
     * open.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    
    /**
     * Chosen by setShowDevices: curDevice feeds the full-screen screenFrg and preDevice the small
     * remoteFrg; SubscribeResultEvent compares sender ids with both.
     */
    VideoDevice curDevice = null;
    VideoDevice preDevice = null;
    /**
     * Holds the activity through WeakHandler; handleMessage drops any message that arrives when
     * getOwner returns null.
     */
    private Handler mHandler = new InterLiveActivityHandler(this);
    
	/**
	 * These accessors return null in player mode, since only InitStGlView, which runs in
	 * interactive mode, creates the render fragments.
	 */
	public LiveVideoShowFragment getLocalFrg() {
		return localFrg;
	}

	public LiveVideoShowFragment getRemoteFrg() {
		return remoteFrg;
	}

	public ShareSreenShowFragment getScreenFrg() {
		return screenFrg;
	}

	/**
	 * Restarts stay/watch counting: the previous timer is cancelled and its counters zeroed first,
	 * so calling this again, as each onPrepared does, never leaves two polling tasks running.
	 */
	private void beginDemandPlayPolling()
    {
        endPlayPolling();
        playPollingTimer = new Timer();
        // Runs on the Timer's own thread every 1000 ms from the start. Example with iperiod 4,
        // where the player plays from tick 3 on: tick 4 reports stay 4 and watch 2, tick 8 reports
        // stay 8 and watch 6.
        playPollingTimer.schedule(new  TimerTask()
        {
            @Override
            public void run()
            {
                stayTimeDuration++;
                if (mVideoView.isPlaying())
                {
                    watchTimeDuration++;
                }
                if ( stayTimeDuration % iperiod  == 0)
                {
                    LoggerstatDemand(""+stayTimeDuration , "" +watchTimeDuration);
                }
            }
        }, 0, 1000);
        
    }
    
    /**
     * Counters are reset only when a timer existed, so a call while idle leaves them as they are.
     */
    private void endPlayPolling()
    {
        if (playPollingTimer != null)
        {
            watchTimeDuration = 0;
            stayTimeDuration = 0;
            playPollingTimer.cancel();
            playPollingTimer = null;
        }
    }
    
    /**
     * Builds a stat event as string fields and sends it through the logger API with enqueue, so
     * the call returns at once; both callbacks leave the result unused.
     */
    private void LoggerstatDemand(String sd,  String wd)
    {
        Map<String, String> options = new HashMap<String, String>();
        
        options.put("shoolId", CommonUtil.getSchoolID(this));
        options.put("eventType", "stat");
        options.put("deviceId", CommonUtil.getDeviceID(this));
        
        // Player mode reports a playback window; interactive mode only sets the target attribute.
        if (!MeetingManager.getInstance().bIntercate)
        {
        	 options.put("targetAttr", "live");
             
			 // The window is the last iperiod seconds of playback, clamped at zero: position
			 // 10,500 ms gives curPos 10 and start 6, while 2,000 ms gives start -2, clamped to 0.
			 int curPos = mVideoView.getCurrentPosition() / 1000;
			 int iStart = curPos - iperiod;
			 if (iStart < 0) 
			 {
				iStart = 0;
			 }
        	
      
            options.put("startPosition", ""+iStart);
            options.put("stopPosition", "" + curPos);
        }
        else
        {
            options.put("targetAttr", "interact");
        }
        
        options.put("userId", CommonUtil.getUserID(this));
        // Reads linfo's course and lesson ids, so it relies on onCreate having set linfo.
        options.put("targetId", linfo.getCourseId());
        options.put("subTargetId", linfo.getId());
        
        options.put("stayTimeDuration", sd);
        options.put("watchTimeDuration", wd);
        
        Call<LoggerRsp> logger = NDMobileApiClient.getNdLogger().logger(options);
        logger.enqueue(new Callback<LoggerRsp>()
		{
			@Override
			public void onResponse(Call<LoggerRsp> arg0,Response<LoggerRsp> resp)
			{
            }

			@Override
			public void onFailure(Call<LoggerRsp> arg0, Throwable arg1)
			{
				
			}
		});
    }
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e("InteractiveLiveActivity", "onCreate");
        // Full-screen, no title bar, screen kept on while the lesson runs; requestWindowFeature
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_interactive);
        // initLiverParams reads linfo straight after this, so the lesson extra is expected in the
        // intent.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("lesson"))
        {
        	linfo = (lesson) bundle.getSerializable("lesson");
        }
        // Decides the mode (MeetingManager.bIntercate) before any view setup, since the branches
        // below read that flag.
        initLiverParams();
        main_bg = (FrameLayout) findViewById(R.id.main_bg);
        main_bg.setOnTouchListener(this);
        
        initTopTitleView();       
        initLessonInfoView();        
        initControlView(); 
        initNormalLiveView();  
        initInteractView();
        // Player mode hides the meeting-only buttons; interactive mode builds the gesture
        // detectors used by onTouch, and in voice hands-up mode hides the video button until
        // hands-up is agreed.
        if(!MeetingManager.getInstance().bIntercate)
        {
        	handsupLL.setVisibility(View.GONE);
            videoLL.setVisibility(View.GONE);
            userListLL.setVisibility(View.GONE);
            micCtlLL.setVisibility(View.GONE);
        }
        else
        {
            mGestureDetector = new GestureDetector(this, new GestureListener());
            mScaleDetector = new ScaleGestureDetector(InteractiveLiveActivity.this, new ScaleListener());
        	if(MeetingManager.getInstance().IsVoiceHandsUpType())
            {
            	setVideoBtnShow(false);
            }
        }
    	// Both side-panel fragments are created once here and put into fragments the first time
    	// their panel opens.
    	liveTalkFragment = new LiveTalkFragment();
    	liveUserFragment = new LiveUserFragment();
    	// A lesson held by MeetingManager replaces linfo for later reads and sets the title; the
    	// connection parameters were already taken from the intent's lesson.
    	if(MeetingManager.getInstance().lInfo != null)
    	{
        	linfo = MeetingManager.getInstance().lInfo;
        	live_title.setText(MeetingManager.getInstance().lInfo.getTitle());
    	}
        // The toolbar starts visible for SHOWTOOLBARTIME ticks, then auto-hides.
        resetTime();
        notifyShow();
        
        // Initial route: speakerphone off when a wired headset is in, on otherwise; a Bluetooth
        // link that is already up then takes over through SCO.
        registerHeadsetPlugReceiver();
        
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager.isWiredHeadsetOn())
        {
        	setPlayoutSpeaker(false);
        }
        else
        {
        	setPlayoutSpeaker(true);
        }
        
        // Bluetooth is tried only when SCO is usable off-call and an A2DP or SCO link is already
        // on.
        if(audioManager.isBluetoothScoAvailableOffCall()) 
        {
            if(audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn())
            {
            	userBluetooth();
            }
        }
        
        // Network broadcasts go to mNetworkListener, which warns when the device moves to mobile
        // data; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Contants.NETWORK_CHANGED_ACTION);
        this.registerReceiver(mNetworkListener, intentFilter);
        
        // Interactive mode initialises the meeting with the room credentials, creates the render
        // fragments and starts stat polling at once; player mode starts polling only when the
        // stream is prepared.
        if(MeetingManager.getInstance().bIntercate)
        {
            MeetingManager.getInstance().Init(this, roomId, ImuserId ,userName,  passwd);
        	InitStGlView();
            beginDemandPlayPolling();
        }
        else
        {
        	MeetingManager.getInstance().Init(this);
        	initVideoView();
            checkMediaValidity();
        }
    }
    
    private void initLessonInfoView()
    {
        lesson_RL = (RelativeLayout) findViewById(R.id.lesson_RL);
        backImage = (NDImageView)findViewById(R.id.backimage);
        ivRefresh = (ImageView)findViewById(R.id.refreshBtn);
        ivRefresh.setOnClickListener(this);
    }
    
    private void initControlView()
    {
        control_RL = (RelativeLayout) findViewById(R.id.control_RL);
        
        handsupLL  = (LinearLayout)  findViewById(R.id.handUpBtnLL);
        videoLL = (LinearLayout)     findViewById(R.id.videoLL);
        optLL = (LinearLayout)       findViewById(R.id.optLL);
        userListLL = (LinearLayout)  findViewById(R.id.userListLL);     
        talklistLL = (LinearLayout)  findViewById(R.id.talklistLL);
        micCtlLL = (LinearLayout)    findViewById(R.id.micCtlLL);
        
        ivHandsUpBtn = (ImageView)   findViewById(R.id.handUpBtn);
        ivHandsUpBtn.setOnClickListener(this);
        ivHandsUpBtnTips = (TextView)findViewById(R.id.handUpBtnTips);
        
        ivVideoBtn   = (ImageView)   findViewById(R.id.videoBtn);
        ivVideoBtn.setOnClickListener(this);
        ivVideoTips = (TextView)     findViewById(R.id.videoBtnTips);
        
        ivOpt   =  (ImageView)       findViewById(R.id.optBtn);
        ivOpt.setOnClickListener(this);
        ivOptTips   =  (TextView)    findViewById(R.id.optBtnTips);
        
        ivUserListBtn = (ImageView)  findViewById(R.id.userListBtn);      
        ivUserListBtn.setOnClickListener(this);
        ivUserListTips = (TextView)  findViewById(R.id.userListBtnTips);
        
        talk_list_icon   = (ImageView)  findViewById(R.id.talk_list);
        talk_list_icon.setOnClickListener(this);
        talk_BtnTips = (TextView)findViewById(R.id.talk_listTips);

        ivMicctlBtn   = (ImageView)  findViewById(R.id.micCtlBtn);
        ivMicctlBtn.setOnClickListener(this);
        ivMicTips = (TextView)  findViewById(R.id.micCtlBtnTips);
        // The mic control stays hidden until setHandupBtnState(true) runs after a successful
        // microphone open.
        ivMicctlBtn.setVisibility(View.GONE);
        
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        cl_container = (RelativeLayout) findViewById(R.id.cl_container);
        liveBody_LayOut = (FrameLayout) findViewById(R.id.live_bodyLayout);
        message_text = (TextView) findViewById(R.id.message_text);
        
        toolbar = (LinearLayout) findViewById(R.id.toolbar); 
        input = (RelativeLayout) findViewById(R.id.input);
        recentMsg_LayOut = (RelativeLayout)findViewById(R.id.new_message);
    }
  
    private void initTopTitleView()
    {
        topTitle_Rl = (RelativeLayout)findViewById(R.id.top_title_RL);
        back =  (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);        
        live_title = (TextView ) findViewById(R.id.live_title);        
        user_totalCount = (TextView ) findViewById(R.id.user_totalCount); 
        // The count label appears only once the first MeetingUserCountChangedEvent arrives.
        user_totalCount.setVisibility(View.GONE);
    }
    
    private void initInteractView()
    {
        interact_liveRL = (RelativeLayout)findViewById(R.id.interact_liveRL);
        localRL = (RelativeLayout)findViewById(R.id.id_localShow);
        remoteRL = (RelativeLayout)findViewById(R.id.id_RemoteVideShow);
        ScreenRl = (RelativeLayout)findViewById(R.id.id_ScreenShow);
        FakeLocalRl = (RelativeLayout)findViewById(R.id.id_FakeLoaclView);
        // The overlays and the camera switch start hidden; they appear with local video or the
        // small remote view.
        FakeLocalRl.setVisibility(View.GONE);
        FakeClickRl = (RelativeLayout)findViewById(R.id.id_FakeOnClickView);
        FakeClickRl.setVisibility(View.GONE);
        FakeClickRl.setOnClickListener(this);
        IvSwitchCamera =(ImageView)findViewById(R.id.id_SwitchLoaclCamer);
        IvSwitchCamera.setOnClickListener(this);
        IvSwitchCamera.setVisibility(View.GONE);
        // Touches on these two containers go through onTouch, which turns remote touches into
        // clicks and lets the detectors see screen touches.
        remoteRL.setOnTouchListener(this);
        ScreenRl.setOnTouchListener(this);
    }
    
    private void initNormalLiveView()
    {
        normal_liveRL = (RelativeLayout)findViewById(R.id.normal_liveRL);
        mVideoView = (IjkVideoView)findViewById(R.id.videoview);
    }
    
    /**
     * Reads the connection parameters from linfo and sets the two MeetingManager mode flags that
     * the rest of the activity branches on.
     */
    private void initLiverParams()
    {
    	// The room id comes from the lesson's media id; the nickname and IM user id come from
    	// saved user info.
    	roomId 		= linfo.getMediaId();
        userName 	= NDSaveData.getUserInfo(Contants.NICKNAME,this).toString();
        passwd 		= "";
        ImuserId 	= NDSaveData.getUserInfo(Contants.IMUID,this).toString();
        mediaUri 	= linfo.getMediaUri();
        // Voice type "2" sets bVoiceFreeType; any other value, null included, clears it.
        if("2".equalsIgnoreCase(linfo.getVoiceType()))
        {
        	MeetingManager.getInstance().bVoiceFreeType = true;
        }
        else
        {
        	MeetingManager.getInstance().bVoiceFreeType = false;
        }
        // Live members (value 1) get the plain stream player; every other value joins the
        // interactive meeting.
        if(linfo.getIsLiveMember() == 1)
        {
        	MeetingManager.getInstance().bIntercate = false;
        }
        else
        {
        	MeetingManager.getInstance().bIntercate = true;
        }
        
        Log.e("initLiverParams", "roomId  " + roomId
								+ "userName  " + userName
								+"passwd  " + passwd
								+"ImuserId  " + ImuserId
								+"mediaUri  " + mediaUri
								+ "bIntercate   " + MeetingManager.getInstance().bIntercate);
    }
    
    private void initVideoView()
    {
        if (mVideoView != null) 
        {
        	mVideoView.setVideoLayout(1);
        	// Once prepared, the lesson cover and refresh button go away and stat polling begins;
        	// a stream started again through refresh restarts polling with zeroed counters.
        	mVideoView.setOnPreparedListener(new OnPreparedListener()
        	{
     			@Override
    			public void onPrepared(IMediaPlayer mp) 
    			{
    				mVideoView.setVideoLayout(1);
    				if(lesson_RL != null)
    				{
    					lesson_RL.setVisibility(View.GONE);
    				}
    				ivRefresh.setVisibility(View.GONE);
    				beginDemandPlayPolling();
    			}
        		
        	});

        	mVideoView.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
				
				@Override
				public void onStatus(int arg0) {
					
				}
		   	});
        	// Returning true marks the error as handled by this listener; the user sees a
        	// retry-later toast.
        	mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					 UIHelper.ToastMessage(InteractiveLiveActivity.this, "直播即将开始,请稍后重试！");
					return true;
				}
			});
        }
    }
  
    /**
     * Any exception from parsing or starting the player, including one from a null mediaUri, is
     * told as the player's errors are.
     */
    private void startPlayliveVideo()
    {
      try
      {
        Uri data = Uri.parse(mediaUri);
        mVideoView.setVideoURI(data);
        mVideoView.start();
      }
      catch(Exception ex)
      {
    	  UIHelper.ToastMessage(InteractiveLiveActivity.this, "直播即将开始,请稍后重试！");
      }

    }

    /**
     * Restarts the SCO link and waits for its state broadcast before routing audio to Bluetooth.
     * The receiver unregisters itself on the connected state and stays registered until that state
     * arrives. The return value is true in every case.
     */
    private boolean userBluetooth()
    {
    	audioManager.stopBluetoothSco();
    	audioManager.startBluetoothSco();
        BroadcastReceiver receiver = new BroadcastReceiver()
        {

			@Override
			public void onReceive(Context arg0, Intent arg1)
			{
				int state = arg1.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				if(AudioManager.SCO_AUDIO_STATE_CONNECTED == state)
				{
		        	audioManager.setBluetoothA2dpOn(true);
		        	audioManager.setBluetoothScoOn(true);
		        	unregisterReceiver(this);
				}
				
			}
        };
        registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
        return true;
    }

    private boolean notUserBluetooth()
    {
    	audioManager.stopBluetoothSco();
    	audioManager.startBluetoothSco();
        BroadcastReceiver receiver = new BroadcastReceiver()
        {

			@Override
			public void onReceive(Context arg0, Intent arg1)
			{
				int state = arg1.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				if(AudioManager.SCO_AUDIO_STATE_CONNECTED == state)
				{
		        	audioManager.setBluetoothA2dpOn(false);
		        	audioManager.setBluetoothScoOn(false);
		        	unregisterReceiver(this);
				}
				
			}
        };
        registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
        return true;
    }
    
    /**
     * Phone-state and headset-plug broadcasts share mheadsetPlugReceiver, which tells them apart
     * by action; it is unregistered in onDestroy.
     */
    private void registerHeadsetPlugReceiver()
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_HEADSET_PLUG);
      filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
      InteractiveLiveActivity.this.registerReceiver(mheadsetPlugReceiver,filter); 
    }
    
    /**
     * Only a switch to WWAN triggers the warning dialog; every other network state is ignored.
     */
    private BroadcastReceiver mNetworkListener = new BroadcastReceiver()
    {
        @Override 
        public void onReceive(Context context, Intent intent) 
        {
        	NetworkDefine.NetworkStatus cur_network = NDNetwork.currentNetwork(context);
        	if (cur_network == NetworkDefine.NetworkStatus.NETWORK_STATUS_WWAN)
        	{
				processNetChangetoWWLan();
			}
        }
    };
    
    private BroadcastReceiver mheadsetPlugReceiver = new BroadcastReceiver()
    {  
        @Override  
        public void onReceive(Context context, Intent intent) 
        {  
          if (intent.getAction().equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
          { 
              TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
              // Ringing or an active call mutes the meeting speaker; going back to idle re-applies
              // the headset or speaker route before unmuting.
              switch (tm.getCallState())
              {  
	               case TelephonyManager.CALL_STATE_RINGING:  
	              	   MeetingManager.getInstance().muteSpeaker();
	              	   break;  
	               case TelephonyManager.CALL_STATE_OFFHOOK:  
	              	   MeetingManager.getInstance().muteSpeaker();
	              	   break;  
	               case TelephonyManager.CALL_STATE_IDLE:  
              	   if(audioManager.isWiredHeadsetOn())
              	   {
                     setPlayoutSpeaker(false);
              	   }
              	   else
              	   {
              		 setPlayoutSpeaker(true);
              	   }
              	   MeetingManager.getInstance().unmuteSpeaker();
             	      break;
               }  
          }
          else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG))
          {  
        	  // Headset state 0 means unplugged, so sound goes to the loudspeaker; 1 means plugged
        	  // in; any other or missing value changes nothing.
        	  if(intent.hasExtra("state"))
        	  {
        		  if (intent.getIntExtra("state", 0) == 0)
        		  {  
        			  setPlayoutSpeaker(true);
        		  }  
        		  else if (intent.getIntExtra("state", 0) == 1) 
        		  {  
        			  setPlayoutSpeaker(false);
        		  }  
        	  }
          }  
        }
    };
    
    private void setVideoBtnShow(boolean Visibility)
    {
    	if(videoLL != null)
    	{
            if(Visibility)
            {
            	videoLL.setVisibility(View.VISIBLE);
            }
            else
            {
            	videoLL.setVisibility(View.GONE);
            }
    	}
    }
    
    /**
     * Reflects whether this user holds the microphone: true shows the speaking icon and the mute
     * button; false restores the idle icon, clears isMuteMic and resets the mute button so a later
     * open starts unmuted.
     */
    private void setHandupBtnState(boolean bHandsup)
    {
    	if(bHandsup)
    	{
          	ivHandsUpBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_js_fy));
            ivMicctlBtn.setVisibility(View.VISIBLE);
    	}
    	else
    	{
          	ivHandsUpBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_js));
          	isMuteMic = false;
          	ivMicctlBtn.setVisibility(View.GONE);
          	ivMicctlBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_mic_on));
    	}
    }

    /**
     * Agreement is read from the meeting's hands-up app data as JSON, where status 2 means agreed.
     * Example: {"status":2} gives true, while {"status":1} or an object with no status gives
     * false.
     */
    private boolean isHandsUpAgreed()
    {
    	boolean bAgreed = false;
        if(MeetingManager.getInstance().getAppData(MeetingManager.getInstance().getHandsUpKey()) != null)
        {
            String handsUpValue = MeetingManager.getInstance().getAppData(MeetingManager.getInstance().getHandsUpKey());
	        try 
	        {
	            int status = 0;
	            JSONObject jsonObj = new JSONObject(handsUpValue);
	            if (jsonObj.has("status"))
	            {
	                status = jsonObj.getInt("status"); 
	            }
	            
	            if (2 == status)
	            {
	            	bAgreed = true;
	            }
	            else
	            {
	            	bAgreed = false;
	            }
	
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	            // unreadable data: decide by the hands-up type
	            bAgreed = !MeetingManager.getInstance().IsVoiceHandsUpType();
	       }
        }
        else
        {
        	// With no app data at all, free-voice mode counts as agreed and voice hands-up mode
        	// does not.
        	if(MeetingManager.getInstance().IsVoiceHandsUpType())
        	{
        		bAgreed = false;
        	}
        	else
        	{
        		bAgreed = true;
        	}
        }
        
        return bAgreed;
    }
    
    /**
     * Applies the stored hands-up status to the UI: 2 opens audio and shows the video button, 1
     * shows the pending icon, and any other value resets to idle. Missing data or unparsable JSON
     * leaves the UI unchanged.
     */
    private void checkHandsUpState()
    {
        if(MeetingManager.getInstance().getAppData(MeetingManager.getInstance().getHandsUpKey()) != null)
        {
            String handsUpValue = MeetingManager.getInstance().getAppData(MeetingManager.getInstance().getHandsUpKey());
	        try 
	        {
	        	int status = 0;
	            JSONObject jsonObj = new JSONObject(handsUpValue);
	            if (jsonObj.has("status"))
	            {
	                status = jsonObj.getInt("status"); 
	            }
	            if(2 == status)
	        	{
	            	MeetingManager.getInstance().openAudio();
	            	setVideoBtnShow(true);
	        	} 
	        	else if(1 == status)
	        	{
	              	ivHandsUpBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_js_on));
	        		
	        	}
	        	else
	        	{
	        		setHandupBtnState(false);
	        	}
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	       }
        }
    }
    
    /**
     * Switches playout between loudspeaker and earpiece with per-platform branches; it returns
     * true in every branch.
     */
    private boolean setPlayoutSpeaker(boolean loudspeakerOn)
    {
        int api = Build.VERSION.SDK_INT;
        AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        // API levels 3 and 4 switch through the audio mode instead of the speakerphone flag.
        if(Build.VERSION_CODES.CUPCAKE == api || Build.VERSION_CODES.DONUT == api)
        {
       	    if (loudspeakerOn)
       	    {
       		    audioManager.setMode(AudioManager.MODE_NORMAL);
        	
            } 
            else 
            {
            	audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
       	}
        else if(((Build.BRAND.equals("Samsung")||Build.BRAND.equals("samsung"))
        		&&
        		(Build.VERSION_CODES.ECLAIR == api || Build.VERSION_CODES.ECLAIR_0_1 == api || Build.VERSION_CODES.ECLAIR_MR1 == api)))
        {
            if (loudspeakerOn)
            {
            	audioManager.setMode(AudioManager.MODE_IN_CALL);
            	audioManager.setSpeakerphoneOn(loudspeakerOn);
            } 
            else 
            { 
            	audioManager.setSpeakerphoneOn(loudspeakerOn); 
            	audioManager.setMode(AudioManager.MODE_NORMAL);  
            }
        }
        else
        {
            audioManager.setSpeakerphoneOn(loudspeakerOn);
        }
        
        return true;
    }
    
    /**
     * Runs the render and kick-out steps posted by the event handlers and InitStGlView.
     */
    private static class InterLiveActivityHandler extends WeakHandler<InteractiveLiveActivity> 
    {
        public InterLiveActivityHandler(InteractiveLiveActivity owner) 
        {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            InteractiveLiveActivity liveAcy = getOwner();
            if (liveAcy == null) 
            {
                Log.w("", "some event to fast");
                return;
            }

            switch (msg.what) 
            {
            	case CLOSEALLRENDERVIEW:
            		liveAcy.hideAllRenderView();
            	    break;
            	case SHOWREMOTEVIEW:
            		liveAcy.showRemoteView();
            		break;
            	case RENDERSOUCECHANGED:
            		liveAcy.ResetRenderView();
            		break;
            	case KICKOUT:
                    liveAcy.processKickOut();
                    break;
            }
        }
    }
    
    /**
     * Shows or hides the title bar and the body layout together and records the result in
     * isShowToolBar.
     */
    private void showOrHideToolBar(boolean show)
    {
    	if(show)
    	{
    		topTitle_Rl.setVisibility(View.VISIBLE);
            liveBody_LayOut.setVisibility(View.VISIBLE);
            isShowToolBar = true;
            
    		
    	}
    	else
    	{
    		topTitle_Rl.setVisibility(View.GONE);
            liveBody_LayOut.setVisibility(View.GONE);
            isShowToolBar = false;
            
    	}
    }
    
    private void InitThreeBodySdk()
    {
    	
    }
   
    @Override
    protected void onStart() 
    {
    	super.onStart();
    	Log.e("", "onStart");
        // Registering sticky makes EventBus deliver the latest sticky events right away, so a
        // NotifyToJoinEvent posted before this still leads to Join.
        EventBus.getDefault().registerSticky(this);
        // Loads the course summary to set the cover image; only a successful result with data
        // changes it.
        if (linfo != null)
		 {

            NDCourseImpl coureseapi = new NDCourseImpl();
            coureseapi.course_summary(linfo.getCourseId(), "", new NDAnalyzeBackBlock<coursesummary>(){
                    
                @Override
                public void OnAnalyzeBackBlock(NDCommonResult commonResult,
                       coursesummary data)
                {
                    if (NDCommonResult.NDResultCode.ND_RESULT_CODE_SUCCESS == commonResult.getResultCode())
                	{
                		if(data != null)
                		{
                			String url = data.getLargePicture();
                			backImage.setImageUrl(url, NDCacheManager.getInstance().getImageLoader(), 0, 0, true, NDAsyncImageDefine.ImageType.RECTANGULAR_IMAGE, null);
                		}
                	}
                }
            }, this);
		 
                    
		 }

    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) 
    {
       super.onWindowFocusChanged( hasFocus ); 

    }
    
    @Override
    protected void onStop() 
    {
        super.onStop();
        // Removing the sticky NotifyToJoinEvent before unregistering keeps the next onStart from
        // joining again on an old notice.
        EventBus.getDefault().removeStickyEvent(NotifyToJoinEvent.class);
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registrations made in onCreate and stops both the polling and the countdown
        // timers.
        unregisterReceiver(mheadsetPlugReceiver);
        unregisterReceiver(mNetworkListener);
        endPlayPolling();
        timer.cancel();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    /**
     * Adds the three render fragments, then hides every render view after 1 s and runs
     * showRemoteView after 2 s, so all views start hidden before devices are picked.
     */
    private void InitStGlView()
    {
    	localFrg = LiveVideoShowFragment.newInstance();
	    getSupportFragmentManager().beginTransaction().add(R.id.id_localShow, localFrg).commit();
	    remoteFrg = LiveVideoShowFragment.newInstance();
	    getSupportFragmentManager().beginTransaction().add(R.id.id_RemoteVideShow, remoteFrg).commit();
	    screenFrg = ShareSreenShowFragment.newInstance();
	    getSupportFragmentManager().beginTransaction().add(R.id.id_ScreenShow,  screenFrg).commit();
	    Message msg = Message.obtain();
	    msg.what = CLOSEALLRENDERVIEW;
	    mHandler.sendMessageDelayed(msg, 1000);
	    
	    msg = Message.obtain();
	    msg.what = SHOWREMOTEVIEW;
	    mHandler.sendMessageDelayed(msg, 2000);
    }
    
    public void onEventMainThread(InitSDKEvent event)
    {
    }
    
    public void onEventMainThread(RemoteCloseLocalVideoEvent event)
    {
    	
    }
    
    public void onEventMainThread(NotifyToJoinEvent event)
    {
    	Log.e("", "NotifyToJoinEvent  ======");
    	// Joins with the parameters that initLiverParams read, each time the notice is delivered.
    	MeetingManager.getInstance().Join(roomId,ImuserId , userName, passwd, "");
    }
    
    public void onEventMainThread(JoinResultEvent event)
    {
    	Log.e("", "JoinResultEvent    iResult ======" +event.iResult);
        // 0 means joined, and the room service is then initialised; any other code is turned into
        // a message by STRoomService and shown as a toast.
        if (event.iResult == 0)
        {
            STRoomService.instance().initService(this);
        }
        else
        {
           String errMsg = STRoomService.instance().getErrorInfoByCode(event.iResult);
           UIHelper.ToastMessage(this, errMsg);
        }
    }
    
    public void onEventMainThread(SubscribeResultEvent event)
    {
    	Log.e("", "SubscribeResultEvent    iResult ======" + event.iResult);
        // Subscriptions finish later, so each success shows again the view whose chosen device
        // matches the sender; an id matching neither device is ignored.
        if (event.iResult == 0)
        {
    	  if( curDevice != null  && curDevice.getId().equalsIgnoreCase(event.fromId))
          {
    		  ShowFullScreenFragment();
          }
          
          if( preDevice != null && preDevice.getId().equalsIgnoreCase(event.fromId))
          {
        	 ShowSmallScreenFragment();
          }
        }
    }
   
    public void onEventMainThread(MeetingUserCountChangedEvent evnet)
    {
        if (user_totalCount != null)
	    {
	        // Fills the string resource's format with the total count.
	        String temp = getResources().getString(R.string.totaluserCount);
	        String curUsrCount = String.format(temp, evnet.iTotalCount);
	        user_totalCount.setText(curUsrCount);
            user_totalCount.setVisibility(View.VISIBLE);
	    }
    }

    public void onEventMainThread(DeviceBeanChangedEvent evnet)
    {
    	 // Re-rendering is posted through mHandler and runs in a later pass, not inside this
    	 // callback.
    	 mHandler.sendEmptyMessage(RENDERSOUCECHANGED);
    }
    
    public void onEventMainThread(ChargeOpenRightEvent event)
    {
    	// Approval opens audio and shows the video button; a refusal is only logged.
    	if(event.bAgree)
    	{
        		MeetingManager.getInstance().openAudio();
        		setVideoBtnShow(event.bAgree);
    	}
    	else
    	{
    		Log.e("ChargeOpenRightEvent", "===========举手被拒绝");
    	}
    }
    
    public void onEventMainThread(LiveServerStateEvent event) 
	{
		Log.e("LiveServerStateEvent", "ServerState :" + event.status);
		if (event.status == Room.ConnectionStatus.connectFailed) {
	    }
	}
    
    public void onEventMainThread(LeaveIndicationEvent event)
    {
    	Log.e("LeaveIndicationEvent", "Leave Reason :" +event.reason +" fromID : "+ event.fromId);
    	// Any leave indication, whatever its reason, ends in the kick-out dialog.
    	mHandler.sendEmptyMessage(KICKOUT);
    }
    
    /**
     * Warns about mobile data and closes itself after about 3 s by clicking OK; that listener does
     * nothing, and the click only dismisses the dialog.
     */
    private void processNetChangetoWWLan()
	{
	  alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tip).setIcon(R.drawable.ic_launcher)
               .setMessage(R.string.NetChangeWarnTip)
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
               {
                   @Override
                   public void onClick(DialogInterface dialog, int which) 
                   {
                         
                   }
               })
               .create();
            
	       alertDialog.show();
	       
	       countTimer = new CountDownTimer(3000, 1000)
		   {
				 
				@Override
				public void onTick(long millisUntilFinished)
				{

				}
				  
				@Override
				public void onFinish()
				{
					Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					
					if(btn != null)
		            {
						btn.performClick();
		            }  
				}
		}.start();
	}
	
	/**
	 * Shows the kick-out notice with a seconds countdown; OK, or the end of the 3 s countdown,
	 * leaves the meeting.
	 */
	private void processKickOut()
	{
	  alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tip).setIcon(R.drawable.ic_launcher)
           .setMessage(R.string.kickOutTip)
           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
           {
               @Override
               public void onClick(DialogInterface dialog, int which) 
               {
            	    // Cancels whichever countTimer was stored last, so a manual press is not
            	    // followed by onFinish clicking again.
            	    countTimer.cancel();
            	    leaveConference();
               }
           })
           .create();
        
       alertDialog.show();
       countTimer = new CountDownTimer(3000, 1000)
	   {

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Appends the whole seconds left: 2,400 ms left shows "(2)".
				String text = getResources().getString(R.string.kickOutTip);
				 text += "(";
				 text += millisUntilFinished/1000;
				 text += ")";
		         alertDialog.setMessage(text);
			}
			  
			@Override
			public void onFinish()
			{
				Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				
				if(btn != null)
	            {
					btn.performClick();
	            }  
			}
	}.start();
   }
	
     
    public void onEventMainThread(LiveUserLeaveEvent event)
    {
    	// Drops the departing user's devices from the meeting's device list.
    	MeetingManager.getInstance().RemoveDeviceByUserId(event.user.getUserId());
    	
    }
    
    private void closeShareScreenView()
    {
        ScreenRl.setVisibility(View.GONE);
        if(null != screenFrg)
        {
             getSupportFragmentManager().beginTransaction().hide(screenFrg).commit();
             screenFrg.Hide();  
        }
    }
    
    /**
     * Adds the local fragment on first use and otherwise just shows it; the camera switch and the
     * local overlay appear with it.
     */
    private void openLocalView()
    {
    	  if(null != localFrg)
    	  {
    		  if(!localFrg.isAdded()) 
    		  {
 				getSupportFragmentManager().beginTransaction().add(R.id.id_localShow, localFrg).commit();
    	      }
    	      else
    	      {
    	        getSupportFragmentManager().beginTransaction().show(localFrg).commit();
    	      }
    		  findViewById(R.id.id_localShow).setVisibility(View.VISIBLE);
              IvSwitchCamera.setVisibility(View.VISIBLE);
              FakeLocalRl.setVisibility(View.VISIBLE);
              localFrg.Show();
    	  }
    }
    
    private void resetViewSize(int resId ,boolean isFullScreen)
	{
        int iRealsize = CommonUtil.dip2px(this, idefalutWidth); 
        int Height     = CommonUtil.getSreenHeight(this);
        
 	    RelativeLayout view = (RelativeLayout)findViewById(resId);
 	    
 	    RelativeLayout.LayoutParams params =
 	    		   (RelativeLayout.LayoutParams)view.getLayoutParams();
 	    if(isFullScreen)
 	    {
 	    	params.topMargin   =  0;
	        params.leftMargin  =  0;
	        params.bottomMargin=  0;
	        params.rightMargin =  0;
	        params.width =RelativeLayout.LayoutParams.MATCH_PARENT;
 	        params.height =RelativeLayout.LayoutParams.MATCH_PARENT;
 	    }
 	    else
 	    {
 	    	params.width = iRealsize;
 	    	params.height = iRealsize;
 	    	params.topMargin   = Height  - iRealsize;
 	    	params.leftMargin  = 0;
 	    	params.rightMargin = iRealsize;
 	    	params.bottomMargin= Height ;
 	    }
 	    
        view.setLayoutParams(params);
	}
      
    private void ResetShowSize()
    {
 	    RelativeLayout view = (RelativeLayout)findViewById(R.id.id_ScreenShow);
 	    int iRealsize = CommonUtil.dip2px(this, idefalutWidth);
 	    int width     = CommonUtil.getScreenWidth(this);
 	    int Height     = CommonUtil.getSreenHeight(this);
 	    
 	    
 	    
 	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
 	    if( params.width == RelativeLayout.LayoutParams.MATCH_PARENT)
 	    {
 	    	params.width = iRealsize; 
 	        params.height = iRealsize;
 	        params.topMargin   =  Height - iRealsize  ;
 	    	params.leftMargin  = 0;
 	    	params.rightMargin = iRealsize ;
 	    	params.bottomMargin= Height ;
     	}
     	else
     	{
     		params. topMargin =  0;
     		params.leftMargin  = 0;
     		params.bottomMargin= Height *2;
     		params.rightMargin =width * 2;
     		
     		params.width = width*2;
     		params.height = Height*2;
     	}
        view.setLayoutParams(params);
    }
   
    private void SetLiveFragmentShow(int iResId,Fragment fragment)
    {
    	if(fragment != null)
	    {
	    	if(!fragment.isAdded())
	    	{
	    		getSupportFragmentManager().beginTransaction().add(iResId, fragment).commit();
			}
			else
			{
	    	    getSupportFragmentManager().beginTransaction().show(fragment).commit();
			}
	    }
    }
    
    private void SetLiveFragmentHide(Fragment fragment)
    {
    	if(fragment != null)
        {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    private void refreshView()
    {
    	Log.e("refreshView", "refreshView");
    	// Refresh retries whichever mode is active; player mode starts the stream directly,
    	// without the proxy check.
    	if(MeetingManager.getInstance().bIntercate)
		{
    		Log.e("refreshView", "showRemoteView");
			showRemoteView();
		}
		else
		{
			Log.e("refreshView", "startPlayliveVideo");
			startPlayliveVideo();   
		}
    }

    private void showRemoteView()
    {
    	Log.i("showRemoteView", "showRemoteView");
        // Syncs the hands-up UI first. A null video list only shows a toast; an empty list still
        // renders, which hides both views because no device is picked.
        checkHandsUpState();
        if (STRoomService.instance().getDisplayedVideos() == null) 
        {
            UIHelper.ToastMessage(this, "远端桌面或视频尚未共享..");
        }
        else
        {
            ShowRenderScreenToUser();
	    }   
    }

    /**
     * Sorts the displayed videos with DeviceComparator and keeps the first two as curDevice and
     * preDevice. poll removes them from the returned list; with one device preDevice is null, with
     * none both are, and any exception also leaves both null.
     */
    private void setShowDevices()
    {
    	 VideoDevice top  = null;
         VideoDevice next = null;
         DeviceComparator dc = new DeviceComparator();
         LinkedList<VideoDevice> listDevices = STRoomService.instance().getDisplayedVideos();
         try{
             Collections.sort(listDevices, dc);
             top = listDevices.poll();
             next = listDevices.poll();
         } catch (Exception e){
        	 
         }
         
         curDevice = top;
         preDevice = next;
         
         if(curDevice != null)
         {
        	 Log.e("resetDeviceWeight", "curDevice  === "+curDevice.toString());
         }
         if(preDevice != null)
         {
        	 Log.e("resetDeviceWeight", "preDevice  === "+preDevice.toString());
         }
    }
    
    private void resetDeviceWeight()
    {
    	 VideoDevice top  = null;
         VideoDevice next = null;
         DeviceComparator dc = new DeviceComparator();
         List<VideoDevice> listDevices = STRoomService.instance().getPublishedVideoDevice();
         Collections.sort(listDevices, dc);
         int topIndex = 0;
         if(!listDevices.isEmpty())
         {
	         try{
	             top = listDevices.get(topIndex);
	             next = listDevices.get(topIndex + 1);
	         } catch (Exception e){
	        	 
	         }
	         curDevice = top;
	         preDevice = next;
	         if(curDevice != null)
	         {
	        	 Log.e("resetDeviceWeight", "curDevice  === "+curDevice.toString());
	             STRoomService.instance().subscribeDevice(curDevice);
	         }
	         if(preDevice != null)
	         {
	        	 Log.e("resetDeviceWeight", "preDevice  === "+preDevice.toString());
	             STRoomService.instance().subscribeDevice(preDevice);
	         }
         }
    }
    
    /**
     * Hides all three render containers and fragments; runs 1 s after InitStGlView.
     */
    private void hideAllRenderView()
    {
    	if(localFrg != null)
    	{
    		localRL.setVisibility(View.GONE);
    		getSupportFragmentManager().beginTransaction().hide(localFrg).commit();
    		localFrg.Hide();
    	}
    	
    	if(remoteFrg != null)
    	{
    		remoteRL.setVisibility(View.GONE);
    		getSupportFragmentManager().beginTransaction().hide(remoteFrg).commit();
    		remoteFrg.Hide();
    	}

    	if(screenFrg != null)
    	{
    		ScreenRl.setVisibility(View.GONE);
    		getSupportFragmentManager().beginTransaction().hide(screenFrg).commit();
    		screenFrg.Hide();
    	}
    }
    
    /**
     * Reverses openLocalView, including the camera switch and the local overlay.
     */
    private void closeLocalView()
    {
    	if(localFrg != null)
    	{
    		localRL.setVisibility(View.GONE);
    		getSupportFragmentManager().beginTransaction().hide(localFrg).commit();
    		localFrg.Hide();
            IvSwitchCamera.setVisibility(View.GONE);
            FakeLocalRl.setVisibility(View.GONE);
    	}
    }
    
    private void closeRemoteView()
    {
    	if(remoteFrg != null)
    	{
    		FakeClickRl.setVisibility(View.GONE);
    		remoteRL.setVisibility(View.GONE);
    		getSupportFragmentManager().beginTransaction().hide(remoteFrg).commit();
    		remoteFrg.Hide();
    	}
    }
    
    private void ResetRenderView()
    {
    	ShowRenderScreenToUser();
    }
    
    /**
     * The order matters: setShowDevices must set curDevice and preDevice before the two show
     * methods read them.
     */
    private void ShowRenderScreenToUser()
    {
    	Log.e("ShowRenderScreenToUser", "into  ShowRenderScreenToUser");
    	setShowDevices();
    	ShowFullScreenFragment();
    	ShowSmallScreenFragment();
    }
    
    /**
     * Shows the full-screen view for curDevice, adding the fragment on first use, or hides it when
     * no device is picked.
     */
    private void ShowFullScreenFragment()
    {
    	Log.e("ShowFullScreenFragment", "ShowFullScreenFragment");
    	 if(curDevice != null)
         {	
        	ScreenRl.setVisibility(View.VISIBLE);
        	if(screenFrg != null)
        	{
        		if(!screenFrg.isAdded()) 
                {
                  getSupportFragmentManager().beginTransaction().add(R.id.id_ScreenShow, screenFrg).commit();
                }
                else
                {
                  getSupportFragmentManager().beginTransaction().show(screenFrg).commit();
                }
        		
               screenFrg.Show();
               
               // The renderer is rebound only when the chosen device differs from the one being
               // drawn, and any zoom is reset first so the new stream starts at normal size.
               if(!curDevice.getId().equalsIgnoreCase(screenFrg.getDeviceId()))
               {
            	   if(screenFrg.isbIsZoomed())
         		   {
            		   screenFrg.ZoomtoNormalView();
         		   }
            	   
            	   Log.e("ShowFullScreenFragment", "ResetVideoRender");
            	   screenFrg.ResetVideoRender(curDevice.getId());
               }
        	}
         }
    	 else
    	 {
    		ScreenRl.setVisibility(View.GONE);
    		if(screenFrg != null)
    		{
    			if(screenFrg.isbIsZoomed())
  		        {
    				screenFrg.ZoomtoNormalView();
  		        }
    			
    			getSupportFragmentManager().beginTransaction().hide(screenFrg).commit();
    			screenFrg.Hide();
    			// Clearing the id makes the next non-null device compare as different, so it gets
    			// bound.
    			screenFrg.clearDeviceId();
    		}
    	 }
    }
    
    private void ShowSmallScreenFragment()
    {
    	Log.e("ShowSmallScreenFragment", "ShowSmallScreenFragment");
    	// Same pattern as the full-screen view, for preDevice; FakeClickRl appears with the small
    	// view, and its taps swap the two sources.
    	if(preDevice != null )
        {
        	FakeClickRl.setVisibility(View.VISIBLE);
        	remoteRL.setVisibility(View.VISIBLE);
        	if(remoteFrg != null)
        	{
        	    if(!remoteFrg.isAdded()) 
                {
                     getSupportFragmentManager().beginTransaction().add(R.id.id_RemoteVideShow, remoteFrg).commit();
                }
                else
                {
                	getSupportFragmentManager().beginTransaction().show(remoteFrg).commit();
                }
        		remoteFrg.Show();
        		if(!preDevice.getId().equalsIgnoreCase(remoteFrg.getDeviceId()))
                {
        	      Log.e("ShowSmallScreenFragment", "ResetVideoRender");
                  remoteFrg.ResetVideoRender(preDevice.getId());
                }
        	}
        }
    	else
    	{
    		remoteRL.setVisibility(View.GONE);
    		FakeClickRl.setVisibility(View.GONE);
    		if(remoteFrg != null)
    		{
    			getSupportFragmentManager().beginTransaction().hide(remoteFrg).commit();
    			remoteFrg.Hide();
    			remoteFrg.clearDeviceId();
    		}
    	}
    }
    
    private boolean checkMediaValidity() {
        return checkMediaProxyValidity();
    }
    
    /**
     * Returns true once the check request is queued, not once the stream is confirmed; playback
     * starts only from the response callback. An empty proxy URI, which includes a missing lesson,
     * returns false and sends nothing.
     */
    private boolean checkMediaProxyValidity()
    {
		 boolean bValide = false; 
		 String checkUri = "";
		 if(linfo != null)
		 {
		    checkUri = linfo.getMediaProxyUri();
		 }
		 Log.i("", checkUri);
	     if (StringUtils.isEmpty(checkUri))
	     {
	    	 bValide = false;
	     }
	     else 
	     {
	         // For example, a proxy URI ending in /live becomes /live?checkme=1.
	         checkUri += "?checkme=1";
	         JsonObjectRequest request = new JsonObjectRequest(checkUri, null,
	            new com.android.volley.Response.Listener<JSONObject>() 
	            {
	                 @Override
	                 public void onResponse(JSONObject jsonObject) 
	                 {
	                     if (jsonObject.has("result")) 
	                     {
	                         try {
	                             int iResult = jsonObject.getInt("result");
	                             // result 1 means live and starts playback; any other value shows
	                             // a not-started toast, while a missing result key or an error
	                             // response does nothing.
	                             if (1 == iResult) 
	                             {
	                                startPlayliveVideo();
	                             } 
	                             else 
	                             {
	                            	UIHelper.ToastMessage(InteractiveLiveActivity.this, "直播尚未开始");
	                             }
	                         } catch (JSONException e) {
	                             e.printStackTrace();
	                         }
	                     }
	                 }
	            },
	            new com.android.volley.Response.ErrorListener() 
	            {
	                @Override
	                public void onErrorResponse(VolleyError volleyError) 
	                {
	                }
	            });
	         NDRequestManager.getRequestQueue().add(request);
	          bValide = true;
	     }
	     return bValide;   
    }
    
    public void onEventMainThread(PresenterChangedEvent event)
    {
    	String prevUserId = event.prevUserId;
    	
    }
    
    public void onEventMainThread(MicrophoneOpenEvent event) {
        // Only success (result 0) updates the hands-up button state.
        if (event.result == 0) 
        {
        	setHandupBtnState(true);
        }
    }
    
    public void onEventMainThread(MicrophoneCloseEvent event) 
    {
        if (event.result == 0) 
        {
        	setHandupBtnState(false);
        }
    }
    
    public void onEventMainThread(VideoOpenEvent event) 
    {
    }
	
    public void onEventMainThread(VideoCloseEvent event)
    {
    }

    public void onEventMainThread(ScreenShareEvent event)
    {
    }

    public void onEventMainThread(ScreenCloseEvent event) 
    {
    }
	
    public void onEventMainThread(ReceivePublicMessageEvent event)
    {
    	// With the talk panel closed (even counter), the sender and text go to the banner for
    	// SHOWNEWMESSAGETIME ticks, under a placeholder name if none is given; with it open, the
    	// banner hides at the next tick.
    	if( talk_list_click %2 == 0 )
        {
	    	resetNewMessageTime();
	    	if(StringUtils.isEmpty(event.name)){
	    		event.name = "匿名用户";
	    	}
	    	
	    	message_text.setText(event.name+":"+event.message);
        }
        else
        {
        	synchronized (this)
        	{
        	    msgShowTime = 0;
        	}
        }
    }
    
    
    /**
     * Stops the player, detaches the remote renderers, leaves the meeting and finishes; reached
     * from the exit dialog and the kick-out dialog.
     */
    private void leaveConference()
    {
        if (mVideoView != null)
        {
           mVideoView.setVideoURI(null);
           mVideoView.clearFocus();
           mVideoView.pause();
           mVideoView.stopPlayback();
        }
        
        if(screenFrg != null)
        {
            screenFrg.removeVideoRender();
        }
        
        if(remoteFrg != null)
        {
            remoteFrg.removeVideoRender();
        }
        MeetingManager.getInstance().leave();
        finish();
    }

    private void StopVideoView()
    {
        if (mVideoView != null)
        {
           mVideoView.setVideoURI(null);
           mVideoView.clearFocus();
           mVideoView.pause();
           mVideoView.stopPlayback();
        }
    }
    
    private void back()
    {
        // Exit asks for confirmation; cancel only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.tip).setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.exitTip)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {

                    	leaveConference();
                        
                    }
                }).create().show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        boolean result = false;
        switch (keyCode) 
        {
            // Back is handled on key-up with the confirm dialog and reported as consumed.
            case KeyEvent.KEYCODE_BACK:
                back();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean result = true;
        switch (keyCode) 
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            	// Interactive mode turns volume keys into voice-call stream changes with the
            	// system volume UI, and result stays true for them.
            	if(MeetingManager.getInstance().bIntercate)
            	{
            		audioManager.adjustStreamVolume(
                         AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                         AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            		break;
                }
            	// not interactive: falls through to the default handling
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            	if(MeetingManager.getInstance().bIntercate)
            	{
            		audioManager.adjustStreamVolume(
                         AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                         AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            		break;
                }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
    
    /**
     * Resets both panel icons and zeroes the counter of every panel other than the clicked one.
     * Example: with users open (user 1), a talk tap makes user 0 and talk 1, so the talk panel
     * replaces it.
     */
    private void resetAllIcon(int id)
    {
    	talk_list_icon.setBackground(this.getResources().getDrawable(R.drawable.icon_tllb));
    	ivUserListBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_cylb));
    	if(id != R.id.userListBtn)
    	{
    		user_list_click = 0;
    	}
    	if(id != R.id.talk_list)
    	{
    		talk_list_click = 0;
    	}
    }
    
    
  
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean consumed = true;
        // Touches on the small remote view become a click and are consumed.
        if(v == remoteRL)
    	{
            remoteRL.performClick();
    	}
        else if(mGestureDetector != null && mGestureDetector.onTouchEvent(event))
 	    {
 	    	
 	    }
        else if(mScaleDetector != null && mScaleDetector.onTouchEvent(event))
        {
        	
        }
        else
        {
            // Touches no detector claimed toggle the tools only on the shared-screen view;
            // anywhere else they are left unconsumed.
            if(v == ScreenRl)
            {
            	 toggleToolsView();
            }
            else
            {
                consumed = false;
            }
        }
	 
	    return consumed;
    }
    
    /**
     * While shown, zeroing the counter hides the toolbar at the next tick, once the task
     * decrements it to -1; while hidden, resetTime brings it back at the next tick.
     */
    public void toggleToolsView()
    {
   	   if(isShowToolBar)
       {
   	       synchronized (this)
   	       {
   	           toolBarShowTime = 0;
   	       }
       }
   	   else
   	   {
   	       resetTime();
   	   }
    }
      
    private void moveViewWithFinger(View view, float rawX, float rawY)
    {
    	 Log.e("moveViewWithFinger", "MotionEvent.ACTION_MOVE" + rawX);
		  int topTitleHeight = 0;
	      int left = (int)rawX - view.getWidth() /2;
	      int top = (int)rawY - topTitleHeight - view.getHeight() /2;
		  int width = left + view.getWidth();
		  int height = top + view.getHeight();
		  view.layout(left, top, width , height);
		  Log.e("moveViewWithFinger", "MotionEvent.ACTION_MOVE" + left + "  "+top + "  "+width + "  "+height);
    }
    
    /**
     * Sends the praise for the current lesson, passing bCancle through; the callback leaves the
     * result unused.
     */
    private void optPraise(Boolean bCancle)
    {
        NDUserImpl userImpl = new NDUserImpl();
        if(linfo != null)
        {         
            userImpl.user_praise(linfo.
                    getCourseId(), linfo.getId(), bCancle,
                    new NDAnalyzeBackBlock<Object>(){
                
                @Override
                public void OnAnalyzeBackBlock(NDCommonResult commonResult,
                        Object data)
                {
                        
                }}, this);
        }

    }
    
    @Override
    public void onClick(View view) 
    {
        switch (view.getId())
        {
           case R.id.back:
                back();
                break;
            case R.id.refreshBtn:
            	refreshView();
            	break;
            case R.id.id_RemoteVideShow:
            case R.id.id_FakeOnClickView:
            	// Only a visible small view swaps sources.
            	if(remoteFrg.isVisible())
            	{
            	   switchRenderSource();
            	}
            	break;
            case R.id.id_SwitchLoaclCamer:
            	MeetingManager.getInstance().switchVideo();
            	break;
            case R.id.clear:
                 // Zeroing msgShowTime hides the message banner at the next countdown tick.
                 synchronized (this)
                 {
                     msgShowTime = 0;
                 }
                 break;
            case R.id.handUpBtn:
            	 resetTime();
            	  // Voice hands-up mode requests the floor; free mode toggles audio directly, once
            	  // the meeting knows this user.
            	  if(MeetingManager.getInstance().IsVoiceHandsUpType())
            	  {
			    	  ProcessHandsUpClicked();
            	  }
            	  else if (MeetingManager.getInstance().getMe() != null)
            	  {
            		  ProcessFreeTypeHandsUpClicked();
            	  }
            	  break;
            case R.id.videoBtn:
                resetTime();
                if (MeetingManager.getInstance().getMe() != null)
                {
                	 // In voice hands-up mode video needs an agreed hands-up; the tip hides itself
                	 // after 2 s.
                	 if(MeetingManager.getInstance().IsVoiceHandsUpType() && !isHandsUpAgreed())
                	 {
                		 ivVideoTips.setText("请先申请举手!");
                		 ivVideoTips.setVisibility(View.VISIBLE);
                		 mHandler.postDelayed(new MyHideRunnable(ivVideoTips), 2000);
                	 }
                	 else
                	 {
                	    // Toggles local video from the meeting's own status rather than from a
                	    // local flag, and updates the icon and local view to match.
                	    if (!MeetingManager.getInstance().getMe().getStatus().isVideoOn()) 
                	    {
                		    Log.e("isVideoOn", "false");
                		    ivVideoBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_cam_on));
                		    MeetingManager.getInstance().openLocalVideo();
                		    openLocalView();
                	     }
                	     else
                	     {
                		    Log.e("isVideoOn", "true");
                		    ivVideoBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_cam));
                		    MeetingManager.getInstance().closeVideo();
                		    closeLocalView();
                	     }
                	   }
                }
                break;
            case R.id.optBtn:
            	resetTime();
            	// Only the first tap acts: it latches ispraised, shows the +1 tip for 2 s and
            	// sends the praise with cancel set to false.
            	if(!ispraised)
            	{
            	    ispraised = ispraised?false:true;
            	    if(ispraised)
            	    {  
            		    ivOptTips.setText("赞+1");
            		    ivOptTips.setVisibility(View.VISIBLE);
            		    mHandler.postDelayed(new MyHideRunnable(ivOptTips), 2000);
            		    ivOpt.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_dz_on));	
            	    }
            	    else
            	    {
            	       
            		    ivOpt.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_dz)); 	
            	    }
            	    optPraise(!ispraised);
            	}
            	
            	break;
            case R.id.userListBtn:
                resetTime();
                resetAllIcon(R.id.userListBtn);
                // Each tap flips the user panel by the counter's parity; the panel shown before is
                // hidden first, and an even count hides the container again.
                user_list_click ++;
                cl_container.setVisibility(View.VISIBLE);
                if(mContent != null)
                {
                    getSupportFragmentManager().beginTransaction().hide(mContent).commitAllowingStateLoss();
                }
                if(user_list_click % 2 == 1) 
                {
                	ivUserListBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_cylb_on));
                    if (fragments.get(R.id.userListBtn) == null)
                    {
                        fragments.put(R.id.userListBtn, liveUserFragment);
                    }
                    mContent = fragments.get(R.id.userListBtn);
                    if(!mContent.isAdded())
                    {
                    	// Added on first use and shown if hidden; commitAllowingStateLoss lets the
                    	// commit go through even after state has been saved.
                    	getSupportFragmentManager().beginTransaction().add(R.id.cl_container, mContent).commitAllowingStateLoss();
                    }
                    if (mContent.isHidden())
                    {
                        getSupportFragmentManager().beginTransaction().show(mContent).commitAllowingStateLoss();
                    }
                 }
                 else
                 {
                	 ivUserListBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_cylb));
                	 cl_container.setVisibility(View.GONE);
                 }
                 break;   
            case R.id.talk_list:
            	resetTime();
                resetAllIcon(R.id.talk_list);
                talk_list_click ++;
                cl_container.setVisibility(View.VISIBLE);
                if(mContent != null)
                {
                    getSupportFragmentManager().beginTransaction().hide(mContent).commitAllowingStateLoss();
                }
                if(talk_list_click % 2 == 1) 
                {
                	talk_list_icon.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_tllb_on));
                    if (fragments.get(R.id.talk_list) == null)
                    {
                        fragments.put(R.id.talk_list, liveTalkFragment);
                    }
                    mContent = fragments.get(R.id.talk_list);
                    if(!mContent.isAdded())
                    {
                    	getSupportFragmentManager().beginTransaction().add(R.id.cl_container, mContent).commitAllowingStateLoss();
                    }
                    if (mContent.isHidden())
                    {
                        getSupportFragmentManager().beginTransaction().show(mContent).commitAllowingStateLoss();
                    }
                 }
                 else
                 {
                	 talk_list_icon.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_tllb));
                	 cl_container.setVisibility(View.GONE);
                 }
                 break; 
            case R.id.micCtlBtn:
                 resetTime();
                 // Mute acts only while the meeting reports audio on; isMuteMic flips after each
                 // mute or unmute.
                 if(MeetingManager.getInstance().getMe().getStatus().isAudioOn())
           	     {
            	     if(!isMuteMic)
            	     {
            		    MeetingManager.getInstance().muteMicrophone();
            		    ivMicctlBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_mic_jy)); 
            		    isMuteMic = isMuteMic?false:true;
            	     }
            	     else
            	     {
            		    MeetingManager.getInstance().unmuteMicrophone();
            		    ivMicctlBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_mic_on));
            		    isMuteMic = isMuteMic?false:true;
            	     }
           	     }
           	     break;
        }
    }
    
    /**
     * Free mode: with audio off it opens audio, otherwise it closes it, and the tip label hides
     * after 2 s.
     */
    private void ProcessFreeTypeHandsUpClicked()
    {
    	if(!MeetingManager.getInstance().getMe().getStatus().isAudioOn())
    	{
            ivHandsUpBtnTips.setText("立即发言");
            MeetingManager.getInstance().openAudio();
    	}
    	else
    	{
            ivHandsUpBtnTips.setText("取消发言");
		    MeetingManager.getInstance().closeAudio();
    	}
    	
    	ivHandsUpBtnTips.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new MyHideRunnable(ivHandsUpBtnTips), 2000);
    }
    
    /**
     * Voice hands-up mode: MeetingManager's bHandsupFlag records a pending request and changes
     * only when HandsUp or UnHandsUp returns true, so a failed request can be retried. A failed
     * raise shows a toast, while a failed withdrawal keeps the flag set.
     */
    private void ProcessHandsUpClicked()
    {
    	if(!MeetingManager.getInstance().bHandsupFlag)
    	{
            ivHandsUpBtnTips.setText("申请发言");
            if(MeetingManager.getInstance().HandsUp())
            {
            	MeetingManager.getInstance().bHandsupFlag = true;
         	    ivHandsUpBtn.setBackground(InteractiveLiveActivity.this.getResources().getDrawable(R.drawable.icon_js_on));
            }
            else
            {
            	UIHelper.ToastMessage(this, "举手发言失败，请稍后再试 ！");
            }
    	}
    	else
    	{
            ivHandsUpBtnTips.setText("取消举手");
            if(MeetingManager.getInstance().UnHandsUp())
            {
        	    MeetingManager.getInstance().bHandsupFlag = false;
        	    ivHandsUpBtn.setBackground(this.getResources().getDrawable(R.drawable.icon_js));
            }
    	}
        ivHandsUpBtnTips.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new MyHideRunnable(ivHandsUpBtnTips), 2000);
    }
    
    /**
     * Swaps the device ids drawn by the full and small views after unzooming. curDevice and
     * preDevice stay as they are, so the next ShowRenderScreenToUser rebinds both views in sort
     * order.
     */
    private void switchRenderSource()
    {
    	if(screenFrg != null && remoteFrg != null)
    	{
    		 if(screenFrg != null &&  screenFrg.isbIsZoomed())
  		    {
    			 screenFrg.ZoomtoNormalView();
  		    }
    		 
    		 String TopId = screenFrg.getDeviceId();
    		 String SecId  = remoteFrg.getDeviceId();
    		 
    		 screenFrg.ResetVideoRender(SecId);
    		 remoteFrg.ResetVideoRender(TopId);
    	}  
    }
    
    /**
     * Hides the given view when run; posted with a 2 s delay to clear tip labels.
     */
    class MyHideRunnable implements Runnable {
        private View view;

        public MyHideRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
    
    private void SetScreenFull()
    {
        FrameLayout view = (FrameLayout)findViewById(R.id.id_ScreenShow);
        FrameLayout.LayoutParams params =   (FrameLayout.LayoutParams)view.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height =FrameLayout.LayoutParams.MATCH_PARENT;	
        view.setLayoutParams(params);
    }
    
    /**
     * Synchronized on the activity, the same monitor the countdown task locks, so a reset and a
     * decrement never interleave.
     */
    private synchronized void resetTime() {
        toolBarShowTime = SHOWTOOLBARTIME;
    }
    
    private synchronized void resetNewMessageTime() {
        msgShowTime = SHOWNEWMESSAGETIME;
    }
    
    /**
     * Every second, starting 200 ms in, decrements both counters and sends each new value to
     * handler. Example after resetTime: the toolbar values run 4, 3, 2, 1 (shown), then 0 (hidden)
     * about 4.2 s after the reset; the counters then keep going negative, which still reads as
     * hidden.
     */
    private void notifyShow() {
        if (timer != null) 
        {
            timer.scheduleAtFixedRate(new TimerTask()
            {
               @Override
               public void run()
               {
                 synchronized (InteractiveLiveActivity.this)
                 {
                   // arg1 names the counter and what carries its new value, which can be zero or
                   // negative.
                   Message toolBar = new Message();
                   toolBar.arg1 = TOOLBARSHOW;
                   toolBar.what = --toolBarShowTime;
                   handler.sendMessage(toolBar);

                   Message msg = new Message();
                   msg.arg1 = MESSAGESHOW;
                   msg.what = --msgShowTime;
                   handler.sendMessage(msg);
                 }
               }
            }, 200, 1 * 1000);
        }
    }
    
    /**
     * Built as a field while the activity is constructed on the main thread, so it handles
     * messages on the main looper and can change views.
     */
    private Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.arg1)
            {
                case TOOLBARSHOW:
                {
                    if (msg.what > 0)
                    {
                       showOrHideToolBar(true);
                    } 
                    else 
                    {
                       // At zero the toolbar stays up while either side panel is open (odd
                       // counter).
                       if(talk_list_click % 2 == 0 && user_list_click % 2 == 0)
                       {
                           showOrHideToolBar(false);
                       }
                    	
                    }
                    break;
                }

                case MESSAGESHOW:
                {
                    if (msg.what > 0) 
                    {
                        recentMsg_LayOut.setVisibility(View.VISIBLE);
                    } 
                    else
                    {
                    	recentMsg_LayOut.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Keeps a running scale across gestures and, when a gesture ends, zooms the shared screen in
     * or back to normal.
     */
    private class ScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener
    {
       @Override
       public boolean onScale(ScaleGestureDetector detector)
       {
            Log.e("onScale", "onScale");
            float mScaleFactor = detector.getScaleFactor();
            
            float origScale = saveScale;
            // Example: saveScale 1.0 with factor 1.5 becomes 1.5; a further 1.6 gives 2.4, clamped
            // to maxScale 2.0; pinching down to 0.8 clamps to 1.0.
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) 
            {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } 
            else if (saveScale < minScale) 
            {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }
            return true;
        }

       @Override
       public boolean onScaleBegin(ScaleGestureDetector detector) 
       {
           Log.e("onScaleBegin", "onScaleBegin");
           return true;
       }

       @Override
       public void onScaleEnd(ScaleGestureDetector detector)
       {
           Log.e("onScaleEnd", "onScaleEnd");
           if (screenFrg != null)
           {
        	   
              // Above 1.0 the screen ends zoomed; at the 1.0 floor it returns to the normal view.
              if(saveScale > 1.0)
              {
        	      screenFrg.ZoomOutView();
              }
              else
              {
                  screenFrg.ZoomtoNormalView();
              }
        	  super.onScaleEnd(detector);
           }
        }
    }
    
  /**
   * Maps a single tap to the toolbar toggle, a drag to panning a zoomed shared screen and a double
   * tap to the fragment's own handling; the other overrides defer to the base class.
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener
  { 
      @Override
      public boolean onSingleTapUp(MotionEvent e)
      {
          toggleToolsView();
          return true;
      } 
      
      @Override 
      public void onLongPress(MotionEvent e)
      { 
          super.onLongPress(e);
      } 
      
      @Override 
      public boolean onScroll(MotionEvent e1, MotionEvent e2,
                  float distanceX, float distanceY) 
      {
    	 if(screenFrg != null)
         {
    	    if(screenFrg.isVisible())
    	    {
		        if(screenFrg.isbIsZoomed())
		        {
		    	    // Scroll distances run opposite to the finger, so they are negated to move the
		    	    // view with the finger.
		    	    moveZoomedViewWithFinger(screenFrg.getView(),-distanceX,-distanceY);
		        }
    	    }
         }
          return super.onScroll(e1, e2, distanceX, distanceY);
      }
      
     
      @Override 
     public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) 
     {
         return super.onFling(e1, e2, velocityX, velocityY);
     } 
      @Override 
      public void onShowPress(MotionEvent e) 
      {
          super.onShowPress(e);
      } 
      
      @Override 
      public boolean onDown(MotionEvent e) 
      {
          return super.onDown(e);
      } 
      
      @Override 
      public boolean onDoubleTap(MotionEvent e)
      {
          Log.e("onDoubleTap", "onDoubleTap");
          if(screenFrg != null)
          {
              if(screenFrg.isVisible())
              {
                  screenFrg.processDoubleTap();
              }
          }
          return super.onDoubleTap(e);
      } 
      
      @Override 
      public boolean onDoubleTapEvent(MotionEvent e)
      { 
          return super.onDoubleTapEvent(e);
      } 
      
      @Override 
      public boolean onSingleTapConfirmed(MotionEvent e)
      {
          return super.onSingleTapConfirmed(e);
      }
  }
  
  /**
   * Pans a zoomed view and keeps it covering the screen by clamping left and top between a
   * negative limit and 0. Example: screen width 1080, view width 2160 at left -500 (right 1660, so
   * the limit is -1080): dx -700 gives -1200, clamped to -1080, and dx +600 gives 100, clamped to
   * 0.
   */
  private void moveZoomedViewWithFinger(View view, float dx, float dy)
  {
	  int screenWidth = CommonUtil.getScreenWidth(this);
	  int screenHeight = CommonUtil.getSreenHeight(this);
	  int left    = (int) (view.getLeft() + dx);
	  int top     = (int) (view.getTop()  + dy);
	  int right   = left   + view.getWidth();
	  int bottom  = top    + view.getHeight();
	  
	  int iLeftLimit = 0;
	  if(view.getRight() >= screenWidth)
	  {
		  Log.e("view.getWidth()", "view.getWidth() :" + view.getWidth());
		  iLeftLimit = screenWidth - view.getWidth();
	  }
      int iTopLimit = 0;
      // The vertical limit applies only when the view is at least screen height; otherwise top is
      // pinned to 0, as left is when the view's right edge sits inside the screen.
      if(view.getHeight() >= screenHeight)
	  {
    	  iTopLimit = screenHeight - view.getHeight();
	  }
      
      if(left <= 0)
      {
    	  if(left <= iLeftLimit)
    	  {
    		   left = iLeftLimit; 
    	  }
      }
      else
      {
    	  left = 0;
      }

      right = left + view.getWidth();
      if(top <= 0)
      {
   	      if(top < iTopLimit)
    	  {
   	    	  top = iTopLimit; 
    	  }
      }
      else
      {
    	  top = 0;
      }
      
      bottom = top + view.getHeight();
      view.layout(left,top,right,bottom);
      
  }
  
  class showNewMessageThread extends Thread
  {
      @Override
      public void run() {
          super.run();
      }
  }
}
