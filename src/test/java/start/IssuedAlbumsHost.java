package start;

import android.os.Bundle;

import com.zaltatro.fanxing.allinone.user.music.album.PrivateAlbumFragment;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

/**
 * Example host of the larger app for a star's issued albums (page 818355554, PrivateAlbumFragment,
 * which leaves its first load to its host): it shows the page with the intent's extras ("" = the
 * star's kugou id, ISSTAR) and asks for the list. Run it with StartProgram (see README).
 */
public class IssuedAlbumsHost extends FragmentSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_CLASS, PageRouter.getInstance().findPage(818355554).getName());
        super.onCreate(savedInstanceState);
    }

    /** Each time the page shows (its view exists from here on), it loads unless it has rows. */
    @Override
    protected void onStart() {
        super.onStart();
        ((PrivateAlbumFragment) getSupportFragmentManager().findFragmentById(android.R.id.primary)).refreshIfEmpty();
    }
}
