/*
 * Builds a two-tab friend-circle screen: a title bar whose menu button starts a new post, and a
 * ViewPager of two list fragments linked to a TabLayout. A menu tap first checks login, then asks
 * for camera, storage and audio permissions, then shows a popup. The popup is created on first
 * use, and its choice launches either the camera screen (request code 1) or a multi-image picker
 * (request code 2). onActivityResult takes whichever screen returns and forwards the captured
 * video, the single photo or the picked photos to AddFriendCircleActivity as extras. initData uses
 * the viewPager and tabLayout that initView has already found.
 */
package cn.melvirio.ggft.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.ggft.R;
import cn.melvirio.ggft.activity.AddFriendCircleActivity;
import cn.melvirio.ggft.activity.JCameraViewActivity;
import cn.melvirio.ggft.base.AbsBaseFragment;
import cn.melvirio.ggft.net.API;
import cn.melvirio.ggft.pop.AddFriendCirclePop;
import cn.melvirio.wximageselector.ImageSelectorActivity;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleFragment extends AbsBaseFragment {

    private FrameLayout topLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    List<Fragment> listFragment;

    /**
     * Set only by the one-argument constructor; when true the title bar also shows a back image.
     */
    private boolean isReturn;

    public FriendCircleFragment() {
    }

    /**
     * Pass true to add a back image to the title bar; the no-argument constructor leaves it false.
     */
    public FriendCircleFragment(boolean isReturn) {
        this.isReturn = isReturn;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.activity_tab_layout, null);
    }

    @Override
    public void initView(View view) {
        topLayout = (FrameLayout) view.findViewById(R.id.topLayout);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // 顶部标题栏
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(mActivity)
                .setTitle(getString(R.string.friend_circle))
                .setTitleBold()
                .setMenuImage(R.drawable.ic_add_camera)
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(final View view) {
                        // When the user is not logged in, the permission and popup path is skipped
                        // and the login screen opens instead.
                        if (isLogin()) {
                            String[] permissions = new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                            // The popup is only created and shown from onGranted; a denied
                            // permission just shows a hint toast.
                            requestPermissions(permissions, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // Created on the first granted tap and reused afterwards, so
                                    // the callback and the dismiss listener are registered once.
                                    if (popAdd == null) {
                                        popAdd = new AddFriendCirclePop(mActivity, new OnCallbackListener() {
                                            @Override
                                            public void onCallback(int type, Object... obj) {
                                                // 1 opens the camera screen and 2 the image picker;
                                                // any other value does nothing. Request codes 1 and
                                                // 2 match the branches in onActivityResult.
                                                if (type == 1) {
                                                    // 拍摄
                                                    startActivityForResult(new Intent(mActivity, JCameraViewActivity.class), 1);
                                                } else if (type == 2) {
                                                    // 选择图片
                                                    Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
                                                    // The picker allows up to 9 images in multi-select
                                                    // mode, and its result comes back under
                                                    // "select_result".
                                                    intent.putExtra("max_select_count", 9);
                                                    intent.putExtra("is_single", false);
                                                    startActivityForResult(intent, 2);
                                                }
                                            }
                                        });
                                        popAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // Restores full window alpha when the popup closes,
                                                // undoing the 0.6 dim applied when it is shown.
                                                popAdd.setBackAlpha(mActivity, 1.0f);
                                            }
                                        });
                                    }
                                    // Shown anchored under the tapped menu view, then the
                                    // background is dimmed to alpha 0.6.
                                    popAdd.showAsDown(view);
                                    popAdd.setBackAlpha(mActivity, 0.6f);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    AtyUtils.showShort(mActivity, R.string.open_permission, false);
                                }
                            });
                        } else {
                            toLoginActivity();
                        }
                    }
                });
        if (isReturn) {
            builder.setBackImage(R.drawable.back_black);
        }
        // Added only after the builder is fully configured, so the optional back image is
        // included.
        topLayout.addView(builder.create());
    }

    @Override
    public void initData() {

        List<String> listTitle = new ArrayList<>();
        listTitle.add(getString(R.string.friend_circle_recommend));
        listTitle.add(getString(R.string.friend_circle_follow));

        // The order must match listTitle: index 0 is the recommend tab (type 1) and index 1 is the
        // follow tab (type 0). The adapter pairs fragments and titles by position.
        listFragment = new ArrayList<>();
        listFragment.add(new FriendCircleListFragment(1));
        listFragment.add(new FriendCircleListFragment(0));

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        // Creates one tab per adapter page, labelled with the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        // 设置下划线宽度
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that it runs after the TabLayout has been laid out; 48 and 48 are
                // passed as given.
                API.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }

    /**
     * Stays null until the first menu tap whose permissions are granted.
     */
    private AddFriendCirclePop popAdd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no Intent, are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                // The camera result carries its own "type". 1 means a recorded video with a path,
                // a cover image and a duration, and 2 means one captured photo. The default 0
                // matches neither branch and does nothing.
                int type = data.getIntExtra("type", 0);
                if (type == 1) {
                    String video_path = data.getStringExtra("video_path");
                    String video_path_img = data.getStringExtra("video_path_img");
                    long video_duration = data.getLongExtra("video_duration", 0);
                    startActivity(new Intent(mActivity, AddFriendCircleActivity.class)
                            .putExtra("type", 1)
                            .putExtra("video_path", video_path)
                            .putExtra("video_path_img", video_path_img)
                            .putExtra("video_duration", video_duration)
                    );
                } else if (type == 2) {
                    String image_path = data.getStringExtra("image_path");
                    // The single photo is wrapped in a one-element list, so its "photos" extra has
                    // the same JSON array form as the picker path.
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(image_path);
                    startActivity(new Intent(mActivity, AddFriendCircleActivity.class)
                            .putExtra("type", 2)
                            .putExtra("photos", JSON.toJSONString(photos))
                    );
                }
            } else if (requestCode == 2) {
                // The picked paths go through as a JSON array string with type 2, the same extras
                // layout as a single camera photo.
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                startActivity(new Intent(mActivity, AddFriendCircleActivity.class)
                        .putExtra("type", 2)
                        .putExtra("photos", JSON.toJSONString(photos))
                );
            }
        }
    }
}
