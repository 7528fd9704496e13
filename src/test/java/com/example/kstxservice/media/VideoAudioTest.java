/*
 * Exercises the video and audio screens against the backend's video table: my video list with an
 * upload cached on the device, picking and uploading an audio file, a recorder that returns no
 * file, the audio player's play, pause and delete, a row with no aliyun_videoId, and the public
 * lists of videos, audios and documentaries. media() writes the rows, with upload_type choosing
 * video or audio and video_status marking a work as uploaded or waiting. setUp grants storage,
 * camera and audio permissions, creates DCIM, and registers block counts for external storage, so
 * a free-space query on it has numbers to read. tearDown closes every screen that Screens opened.
 */
package com.example.kstxservice.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.ui.AliyunVideoRecorder;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.MyAudioRecyListActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.UploadManagerActivity;
import com.example.kstxservice.ui.VideoAddEditActivity;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoRecordFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

@RunWith(MediaRunner.class)
public class VideoAudioTest {
    private final Store s = Backend.start().store();
    private final Screens ui = new Screens();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        MyDialog.cancelDilog();
        me = Users.login("13800000001", "张三").getSys_account_id();
        // The permissions are granted before any screen opens, so the screens start with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // The block count, free blocks and available blocks are all set to 100000 for the external
        // storage root.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        ui.closeAll();
    }

    /** My videos show an unfinished upload first (it opens the upload page) and the uploaded ones; one is deleted. */
    @Test
    public void myVideosWithUnfinishedUpload() {
        // The fixtures are an uploaded video, a video waiting for its file, and an uploaded audio.
        media(me, "1", "春节", "1");
        String waiting = media(me, "1", "元宵", "2");
        media(me, "2", "家乡话", "1");
        VideoUploadCacheInfo cache = new VideoUploadCacheInfo("/sdcard/DCIM/yuanxiao.mp4");
        // The cache entry is tied to the waiting row through its temporary_UUID, which media()
        // sets to "uuid-" followed by the title.
        cache.setTemporary_UUID(s.findOne("video", v -> waiting.equals(v.getString("video_id"))).getString("temporary_UUID"));
        cache.setVideoDesc("元宵");
        cache.setFileType(PictureMimeType.ofVideo());
        cache.setProgress("0.5");
        VideoUploadDAOHelper db = new VideoUploadDAOHelper(RuntimeEnvironment.getApplication());
        db.saveObjectByFirst(cache, true);
        // The helper's database is closed once the entry is saved, before the list screen opens.
        db.closeDB();
        MyVideoRecyListActivity list = ui.open(MyVideoRecyListActivity.class, new Intent());
        // Two rows appear: the cached upload at position 0 and the single uploaded video; the
        // audio row is not part of this list.
        assertTrue(Waits.until(() -> ui.count(list, R.id.recyclerView) == 2, 10000));
        ui.item(list, R.id.recyclerView, 0).performClick();
        // Tapping the unfinished upload opens the upload manager instead of a player.
        assertEquals(UploadManagerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ui.item(list, R.id.recyclerView, 1).findViewById(R.id.more_action).performClick();
        ui.menu("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // Deleting row 1 leaves one row on screen and two of the three rows in the store.
        assertTrue(Waits.until(() -> ui.count(list, R.id.recyclerView) == 1 && s.all("video").size() == 2, 10000));

        MyAudioRecyListActivity audios = ui.open(MyAudioRecyListActivity.class, new Intent());
        // The audio list shows the one audio row created above.
        assertTrue(Waits.until(() -> ui.count(audios, R.id.recyclerView) == 1, 10000));
    }

    /** A local audio file gets a title, an upload task and credentials, and is uploaded into my audios. */
    @Test
    public void pickAndUploadAudio() throws IOException {
        VideoAddEditActivity add = ui.open(VideoAddEditActivity.class, new Intent().putExtra("title", "新建音频")
                .putExtra("video_or_audio", PictureMimeType.ofAudio()).putExtra("isEdit", false));
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        // Saving before an audio has been chosen is refused.
        assertEquals("请选择音频", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.to_lead).performClick();
        // to_lead starts the picker for a result, and its intent is kept so it can be answered.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // The file() helper from PhotoAlbumTest writes a real file, this time in the MUSIC
        // directory.
        picked.add(new LocalMedia(PhotoAlbumTest.file(Environment.DIRECTORY_MUSIC, "song.mp3"), 0, PictureMimeType.ofAudio()));
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        ((EditText) add.findViewById(R.id.description_et)).setText("爷爷唱的歌");
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        assertTrue(Waits.until(add::isFinishing, 20000));
        // The row is saved as waiting ("2") first; UploadManagerActivity then sends the file and
        // sets the status to "1".
        assertEquals("2", s.all("video").get(0).getString("video_status"));
        UploadManagerActivity upload = ui.next(add, UploadManagerActivity.class);
        assertTrue(Waits.until(() -> upload.isFinishing() && "1".equals(s.all("video").get(0).getString("video_status")), 20000));
        JSONObject row = s.all("video").get(0);
        assertEquals("爷爷唱的歌", row.getString("video_desc"));
        // upload_type "2" marks the work as an audio, as described at media().
        assertEquals("2", row.getString("upload_type"));
        // aliyun_videoId holds the key of the file the upload stored.
        assertNotNull(Backend.start().file(row.getString("aliyun_videoId")));
        VideoUploadDAOHelper db = new VideoUploadDAOHelper(RuntimeEnvironment.getApplication());
        // Queried with PictureMimeType.ofAudio(), the upload cache on the device returns null once
        // the upload is done.
        assertNull(db.getDataByDesc("id", PictureMimeType.ofAudio()));
        db.closeDB();
    }

    /** Recording needs the camera, a device the phone here has not got: the recorder comes back without a file. */
    @Test
    public void recordingIsCancelled() {
        VideoAddEditActivity add = ui.open(VideoAddEditActivity.class, new Intent().putExtra("title", "新建视频")
                .putExtra("video_or_audio", PictureMimeType.ofVideo()).putExtra("isEdit", false));
        // video_shoot starts the recorder for a result, and ui.open then runs that recorder with
        // the same intent.
        add.findViewById(R.id.video_shoot).performClick();
        Intent recorder = shadowOf(add).getNextStartedActivityForResult().intent;
        AliyunVideoRecorder rec = ui.open(AliyunVideoRecorder.class, recorder);
        // Whatever result code the recorder set is passed back with no data, the way a recording
        // that produced no file would come back.
        shadowOf(add).receiveResult(recorder, shadowOf(rec).getResultCode(), null);
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        // With no file returned, saving is still refused.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
    }

    /** My audio is played and paused with the player's credentials, then deleted from its menu. */
    @Test
    public void playPauseAndDeleteAudio() {
        String id = media(me, "2", "家乡话", "1");
        MyAudioAliyunPlayerActivity player = ui.open(MyAudioAliyunPlayerActivity.class,
                new Intent().putExtra("data", video(id)).putExtra("ispublic", false));
        // clickText both finds and taps, so the first poll that sees the pause entry also pauses
        // playback.
        assertTrue(Waits.until(() -> Screens.clickText(player.findViewById(R.id.video_view), "暂停"), 10000));
        // After the pause the same view offers the play entry, found and tapped without any wait.
        assertTrue(Screens.clickText(player.findViewById(R.id.video_view), "播放"));
        ((com.example.kstxservice.ui.panel.MyTopBar) player.findViewById(R.id.topBar)).getRight_ll().performClick();
        ui.popupText("删除");
        // set_bt confirms the delete in the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // Deleting the only row both empties the table and finishes the player.
        assertTrue(Waits.until(() -> player.isFinishing() && s.all("video").isEmpty(), 10000));
    }

    /** A work without its video id cannot be played: the player says so and offers to retry. */
    @Test
    public void playerReportsMissingVideo() {
        String id = media(me, "2", "家乡话", "1");
        // The predicate matches every row; here that is only the row just created.
        s.update("video", v -> true, v -> v.remove("aliyun_videoId"));
        MyAudioAliyunPlayerActivity player = ui.open(MyAudioAliyunPlayerActivity.class,
                new Intent().putExtra("data", video(id)).putExtra("ispublic", false));
        // Every shown dialog is scanned, not just the latest, because the error dialog need not be
        // the one on top.
        assertTrue(Waits.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.msg_txt) != null
                && "视频地址错误，无法播放".equals(((TextView) d.findViewById(R.id.msg_txt)).getText().toString())), 10000));
    }

    /** The found page lists public videos and audios and the documentaries; each opens its player. */
    @Test
    public void browsePublicVideosAudiosDocumentaries() {
        String other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        media(other, "1", "老街", "1");
        // This draft has status "2" and must not be listed, which is why the video list below
        // expects one row.
        media(other, "1", "草稿", "2");
        media(other, "2", "评书", "1");
        FragmentActivity host = host(VideoFragment.newInstance(0, true, false));
        assertTrue(Waits.until(() -> ui.count(host, R.id.recycler) == 1, 10000));
        ui.item(host, R.id.recycler, 0).performClick();
        assertTrue(Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null, 10000));
        // getNextStartedActivity removes the intent, and the same intent is then opened below.
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(MyVideoAliyunPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the row as a VideoEntity under the "data" extra.
        assertEquals("老街", ((VideoEntity) play.getParcelableExtra("data")).getVideo_desc());
        MyVideoAliyunPlayerActivity player = ui.open(MyVideoAliyunPlayerActivity.class, play);
        assertTrue(Waits.until(() -> Screens.clickText(player.findViewById(R.id.video_view), "暂停"), 10000));

        FragmentActivity audios = host(AudioFragment.newInstance(0, true, false));
        // Only the one uploaded audio of the other account is listed.
        assertTrue(Waits.until(() -> ui.count(audios, R.id.recycler) == 1, 10000));

        FragmentActivity docs = host(VideoRecordFragment.newInstance(0, true, false));
        assertTrue(Waits.until(() -> ui.count(docs, R.id.recycler) == 2, 10000));
        ui.item(docs, R.id.recycler, 0).performClick();
        // The first documentary opens PlayVideoActivity, whose title bar shows that documentary's
        // title.
        PlayVideoActivity web = ui.next(docs, PlayVideoActivity.class);
        assertEquals("老街的记忆", ((TopBar) web.findViewById(R.id.topBar)).getTitleView().getText().toString());
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its recycler exists before the caller
        // waits on it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** A work of {@code kind} ("1" video, "2" audio), uploaded ("1") or waiting for its file ("2"). */
    private String media(String owner, String kind, String title, String status) {
        JSONObject v = new JSONObject();
        v.put("account_id", owner);
        v.put("upload_type", kind);
        v.put("video_desc", title);
        v.put("video_status", status);
        v.put("shared_flg", "0");
        v.put("type", "0");
        // The UUID is built from the title, so for example "元宵" gives "uuid-元宵"; two works with
        // the same title would share a UUID.
        v.put("temporary_UUID", "uuid-" + title);
        // Only uploaded rows get an aliyun_videoId, "vod-" followed by the title; waiting rows
        // have none.
        if ("1".equals(status)) {
            v.put("aliyun_videoId", "vod-" + title);
        }
        return s.insert("video", "video_id", v).getString("video_id");
    }

    private VideoEntity video(String id) {
        // A missing id makes findOne return null, and toJSONString then throws a
        // NullPointerException.
        return JSON.parseObject(s.findOne("video", v -> id.equals(v.getString("video_id"))).toJSONString(), VideoEntity.class);
    }
}
