/*
 * Walks the photo album screens against the backend's store: creating, renaming and deleting an
 * album; uploading picked photos; paging, setting a cover and deleting inside an album; commenting
 * on and liking another account's album; editing a caption; and browsing public albums from
 * PhotoFragment. Screens opens each activity through a controller it keeps, follows a started
 * intent into the next screen, and lets tearDown destroy every screen a test opened. album() and
 * photo() write fixture rows into the galary and galary_item tables, and the tests read those
 * tables back to see what the app sent.
 */
package com.example.kstxservice.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.ui.AddPhotoActivity;
import com.example.kstxservice.ui.CreateAndEditMyPhotoActivity;
import com.example.kstxservice.ui.EditPhotoContentActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;

@RunWith(MediaRunner.class)
public class PhotoAlbumTest {
    private final Store s = Backend.start().store();
    /**
     * JUnit builds a new test instance for each test method, so every test starts with its own
     * empty list of opened screens.
     */
    private final Screens ui = new Screens();
    private String me;

    @Before
    public void setUp() {
        Users.reset();
        MyDialog.cancelDilog();
        me = Users.login("13800000001", "张三").getSys_account_id();
    }

    @After
    public void tearDown() {
        // Destroying the screens after each test keeps activities from one test from outliving it.
        ui.closeAll();
    }

    /** A new album (its title checked) shows in my list, is renamed from its menu and deleted. */
    @Test
    public void createRenameDeleteAlbum() {
        MyPhotoRecyListActivity list = ui.open(MyPhotoRecyListActivity.class, new Intent());
        // The add button starts the create screen, and ui.next opens that screen with the intent
        // it was started with.
        list.findViewById(R.id.add).performClick();
        CreateAndEditMyPhotoActivity create = ui.next(list, CreateAndEditMyPhotoActivity.class);
        ((TopBar) create.findViewById(R.id.topBar)).getRightButton().performClick();
        // Saving with an empty title is refused locally with this toast.
        assertEquals("请填写不超过40字的标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.title_et)).setText("毕业旅行");
        // After tapping secret_rl, the saved row has shared_flg "1", the same flag that
        // browsePublicAlbums gives the album that must stay hidden.
        create.findViewById(R.id.secret_rl).performClick();
        ((TopBar) create.findViewById(R.id.topBar)).getRightButton().performClick();
        // Both the screen finishing and the list refreshing to one row are awaited, because the
        // save completes asynchronously.
        assertTrue(Waits.until(() -> create.isFinishing() && ui.count(list, R.id.recyclerView) == 1, 10000));
        assertEquals("1", s.all("galary").get(0).getString("shared_flg"));
        // Once an album is saved, the create screen goes straight on to the photo adding screen.
        assertEquals(AddPhotoActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // item() measures and lays out the list first, so the row's view holder exists before
        // more_action is looked up.
        ui.item(list, R.id.recyclerView, 0).findViewById(R.id.more_action).performClick();
        ui.menu("编辑");
        // The menu entry starts CreateAndEditMyPhotoActivity again, which ui.next opens with the
        // intent it was given.
        CreateAndEditMyPhotoActivity edit = ui.next(list, CreateAndEditMyPhotoActivity.class);
        ((EditText) edit.findViewById(R.id.title_et)).setText("毕业旅行2019");
        ((TopBar) edit.findViewById(R.id.topBar)).getRightButton().performClick();
        // The row is fetched again on every poll, because a view holder obtained earlier may be
        // rebound with new data after the list reloads.
        assertTrue(Waits.until(() -> "毕业旅行2019".equals(((TextView) ui.item(list, R.id.recyclerView, 0).findViewById(R.id.title)).getText().toString()), 10000));

        ui.item(list, R.id.recyclerView, 0).findViewById(R.id.more_action).performClick();
        ui.menu("删除");
        // set_bt is the confirm button of the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // The store is checked as well as the list, so the delete must have reached the backend
        // and not just the adapter.
        assertTrue(Waits.until(() -> ui.count(list, R.id.recyclerView) == 0 && s.all("galary").isEmpty(), 10000));
    }

    /** Photos picked for an album are uploaded and added with their description; none picked is refused. */
    @Test
    public void uploadPhotosToAlbum() throws IOException {
        String galary = album(me, "毕业旅行", "0");
        AddPhotoActivity add = ui.open(AddPhotoActivity.class, new Intent().putExtra("galary_id", galary));
        // Opening the screen already starts the picker for a result, before any tap; its intent is
        // kept so that receiveResult can answer it.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        // Saving before any picture has been picked is refused.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // file() writes real files into DCIM, so the upload has bytes to send.
        picked.add(new LocalMedia(file(Environment.DIRECTORY_DCIM, "sea1.jpg"), 0, PictureMimeType.ofImage()));
        picked.add(new LocalMedia(file(Environment.DIRECTORY_DCIM, "sea2.jpg"), 0, PictureMimeType.ofImage()));
        // The picker's answer is simulated with RESULT_OK and the selection list under
        // PictureConfig.EXTRA_RESULT_SELECTION.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        EditText desc = add.findViewById(R.id.desc);
        // new char[240] holds 240 NUL chars, and replace turns them into 240 copies of one
        // character; the field keeps 230 of them and shows the limit toast.
        desc.setText(new String(new char[240]).replace('\0', '海'));
        assertEquals(230, desc.length());
        assertEquals("只能输入230个字", ShadowToast.getTextOfLatestToast());
        desc.setText("海边");
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        // The longer 20000 ms limit allows for two file uploads before the screen finishes.
        assertTrue(Waits.until(add::isFinishing, 20000));
        // There is one galary_item row per picked file, and both rows carry the same description.
        assertEquals(2, s.all("galary_item").size());
        JSONObject first = s.all("galary_item").get(0);
        assertEquals("海边", first.getString("galary_item_title"));
        assertNotNull(Backend.start().file(first.getString("galary_item_content")));
        // The album's upload_file_path, its cover, is set to the first photo's stored key.
        assertEquals(first.getString("galary_item_content"), s.all("galary").get(0).getString("upload_file_path"));
    }

    /** In my album one swipes, sets a photo as cover and deletes one; an empty comment is not sent. */
    @Test
    public void swipeSetCoverAndDeletePhoto() {
        String galary = album(me, "毕业旅行", "0");
        photo(galary, "k1", "第一张");
        photo(galary, "k2", "第二张");
        PhotoAlbumDetailActivity detail = ui.open(PhotoAlbumDetailActivity.class,
                new Intent().putExtra("PhotosHistorieseEntity", galary(galary)).putExtra("ispublic", false));
        TextView progress = detail.findViewById(R.id.progress);
        // The progress text reads current/total, so "- 1/2-" means the first of two photos.
        assertTrue(Waits.until(() -> "- 1/2-".equals(progress.getText().toString()), 10000));
        ((ViewPager) detail.findViewById(R.id.img_vp)).setCurrentItem(1);
        // setCurrentItem updates the progress right away, with no wait needed.
        assertEquals("- 2/2-", progress.getText().toString());
        detail.findViewById(R.id.menu).performClick();
        // This menu is a popup window with plain text views, so popupText is used here rather than
        // menu().
        ui.popupText("设置封面");
        // The cover becomes k2, the key of the photo currently shown.
        assertTrue(Waits.until(() -> "k2".equals(s.all("galary").get(0).getString("upload_file_path")), 10000));
        detail.findViewById(R.id.menu).performClick();
        ui.popupText("删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.set_bt).performClick();
        // After the current photo is deleted, one photo remains and the progress reads "- 1/1-".
        assertTrue(Waits.until(() -> s.all("galary_item").size() == 1 && "- 1/1-".equals(progress.getText().toString()), 10000));
        // The deleted photo was the cover, and afterwards the cover is the remaining photo's key.
        assertEquals("k1", s.all("galary").get(0).getString("upload_file_path"));
        detail.findViewById(R.id.write_comments_tv).performClick();
        detail.findViewById(R.id.commit_write_comments).performClick();
        // A comment with no text is refused before any request is made.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    /** Someone else's public album is commented on and liked; the counts show under it. */
    @Test
    public void commentAndLikeSomeonesAlbum() {
        String other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        // The album has shared_flg "0", the public value, and belongs to the other account, so the
        // screen is opened as a visitor.
        String galary = album(other, "老照片", "0");
        photo(galary, "k1", "祖屋");
        PhotoAlbumDetailActivity detail = ui.open(PhotoAlbumDetailActivity.class,
                new Intent().putExtra("PhotosHistorieseEntity", galary(galary)).putExtra("ispublic", true));
        detail.findViewById(R.id.write_comments_tv).performClick();
        ((EditText) detail.findViewById(R.id.write_comments_ev)).setText("真好看");
        detail.findViewById(R.id.commit_write_comments).performClick();
        // Comments are matched to the album by their event_id.
        assertTrue(Waits.until(() -> s.count("comment", c -> galary.equals(c.getString("event_id"))) == 1, 10000));
        detail.findViewById(R.id.likes).performClick();
        assertTrue(Waits.until(() -> s.count("user_like", l -> galary.equals(l.getString("event_id"))) == 1, 10000));
        // The like count is shown in title_tv inside the likes view.
        TextView likes = detail.findViewById(R.id.likes).findViewById(R.id.title_tv);
        assertTrue(Waits.until(() -> "1".equals(likes.getText().toString()), 10000));
    }

    /** A photo's caption is edited, its picture kept. */
    @Test
    public void editPhotoCaption() {
        String galary = album(me, "毕业旅行", "0");
        JSONObject item = photo(galary, "k1", "第一张");
        // The entity is built from the stored row through a JSON round trip, so it carries the ids
        // the edit request needs.
        AlbumEntity entity = JSON.parseObject(item.toJSONString(), AlbumEntity.class);
        EditPhotoContentActivity edit = ui.open(EditPhotoContentActivity.class, new Intent().putExtra("AlbumEntity", entity));
        ((CountEditText) edit.findViewById(R.id.description_et)).getEtContent().setText("日出");
        ((TopBar) edit.findViewById(R.id.topBar)).getRightButton().performClick();
        // The assertion polls item, the object that insert returned, instead of re-reading the
        // table, so it only passes when that object is the stored row.
        assertTrue(Waits.until(() -> "日出".equals(item.getString("galary_item_title")), 10000));
        // Only the caption changes; the picture key stays k1.
        assertEquals("k1", item.getString("galary_item_content"));
    }

    /** The found page lists only public albums; opening one counts a view and shows its owner. */
    @Test
    public void browsePublicAlbums() {
        String other = Users.register("13800000002", "李四", "123456").getString("sys_account_id");
        String open = album(other, "老照片", "0");
        photo(open, "k1", "祖屋");
        // This album's shared_flg "1" should keep it out of the public list.
        album(other, "私人相册", "1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its recycler exists when the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PhotoFragment.newInstance(0, true, false)).commitNow();
        // A count of one shows that only the public album is listed.
        assertTrue(Waits.until(() -> ui.count(host, R.id.recycler) == 1, 10000));
        assertEquals("老照片", ((TextView) ui.item(host, R.id.recycler, 0).findViewById(R.id.title)).getText().toString());
        ui.item(host, R.id.recycler, 0).performClick();
        // peekNextStartedActivity does not consume the intent, so ui.next can still take it
        // afterwards.
        assertTrue(Waits.until(() -> shadowOf(host).peekNextStartedActivity() != null, 10000));
        PhotoAlbumDetailActivity detail = ui.next(host, PhotoAlbumDetailActivity.class);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.user_nickname)).getText().toString());
        // get(0) is the public album because it was inserted first; a single opening raises
        // skim_num from "0" to "1".
        assertEquals("1", s.all("galary").get(0).getString("skim_num"));
    }

    /**
     * Builds an album row with no cover and no views; shared "0" is public and "1" is hidden, as
     * browsePublicAlbums shows, and the generated galary_id is returned.
     */
    private String album(String owner, String title, String shared) {
        JSONObject g = new JSONObject();
        g.put("account_id", owner);
        g.put("galary_title", title);
        g.put("shared_flg", shared);
        g.put("upload_file_path", "");
        g.put("skim_num", "0");
        return s.insert("galary", "galary_id", g).getString("galary_id");
    }

    /**
     * The whole inserted row is returned, so callers can both read its id and watch it change.
     */
    private JSONObject photo(String galary, String key, String title) {
        JSONObject i = new JSONObject();
        i.put("galary_id", galary);
        i.put("galary_item_content", key);
        i.put("galary_item_title", title);
        return s.insert("galary_item", "galary_item_id", i);
    }

    private PhotosHistorieseEntity galary(String id) {
        // A missing id makes findOne return null, and toJSONString then throws a
        // NullPointerException.
        return JSON.parseObject(s.findOne("galary", g -> id.equals(g.getString("galary_id"))).toJSONString(), PhotosHistorieseEntity.class);
    }

    /** A file on the phone's public storage, as the picker lists it. */
    static String file(String folder, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // The result of mkdirs is ignored, so a directory that already exists is fine.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file content includes the name, so every file has different bytes.
            out.write(("content of " + name).getBytes("UTF-8"));
        }
        return f.getPath();
    }
}
