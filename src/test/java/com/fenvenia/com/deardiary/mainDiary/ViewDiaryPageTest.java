/*
 * Robolectric tests for the page-reading screen. Each test stores a page through PageFixture and
 * starts ViewDiaryPageActivity with the page id in the "diaryId" extra. The tests then check the
 * text style, the image slides, the three share actions, and the hand-off to ViewImagesActivity.
 * The open, swipe and share helpers drive the activity, and PageFixture.idle drains queued work
 * before any view is read. share depends on Robolectric recording each started activity: it takes
 * the next one as a chooser and unwraps the intent inside it.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.ViewImagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.fenvenia.com.deardiary.mainDiary.PageFixture.context;
import static com.fenvenia.com.deardiary.mainDiary.PageFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewDiaryPageTest {

    /**
     * Runs the activity through its full setup lifecycle with the page id as an int extra. It then
     * idles so that any queued loading has run before the caller reads views.
     */
    private ViewDiaryPageActivity open(int id) {
        Intent intent = new Intent(context(), ViewDiaryPageActivity.class).putExtra("diaryId", id);
        ViewDiaryPageActivity activity = Robolectric.buildActivity(ViewDiaryPageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Sends only a down and an up event at the same height and time, so the flipper judges
     * direction from fromX against toX. Equal x values make a tap, not a fling.
     */
    private static void swipe(ViewFlipper slides, float fromX, float toX) {
        slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Taps a share item and returns the intent the chooser was asked to send. */
    private Intent share(ViewDiaryPageActivity activity, int item) {
        activity.findViewById(item).performClick();
        // getNextStartedActivity consumes the recorded intent, so each share call sees only what
        // its own click started. A click that started nothing would give null here.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the asserts look at that
        // inner intent rather than the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void readingAPageShowsItsStyleAndSharesItsTextAndImages() throws Exception {
        String first = PageFixture.image("one.png");
        String second = PageFixture.image("two.png");
        // The id returned here is the key that open passes on. The two image paths later come back
        // as share streams, in this order.
        int id = PageFixture.insert("Monday", "Rain all day.", 3, 0, 5, 13, first, second);
        ViewDiaryPageActivity activity = open(id);

        TextView title = (TextView) activity.findViewById(R.id.title);
        TextView content = (TextView) activity.findViewById(R.id.addContent);
        assertEquals("Monday", title.getText().toString());
        assertEquals("Rain all day.", content.getText().toString());
        // getTextSize returns a float in pixels, so sizes are compared with a small tolerance.
        assertEquals(18f, title.getTextSize(), 0.01f);
        assertEquals(12f, content.getTextSize(), 0.01f);
        assertEquals(context().getColor(R.color.red), title.getCurrentTextColor());
        assertEquals(context().getColor(R.color.blue), content.getCurrentTextColor());
        ViewFlipper slides = (ViewFlipper) activity.findViewById(R.id.viewPager);
        assertEquals(3, slides.getChildCount()); // two images and the ad slide

        Intent text = share(activity, R.id.text);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Rain all day.", text.getStringExtra(Intent.EXTRA_TEXT));
        // A plain-text share carries no attachment stream.
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent both = share(activity, R.id.textCamera);
        assertEquals("image/*", both.getType());
        assertEquals("Monday", both.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Rain all day.", both.getStringExtra(Intent.EXTRA_TEXT));
        // The text-and-image share attaches only the first image, as a file Uri built from its
        // stored path.
        assertEquals(Uri.fromFile(new File(first)), both.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent images = share(activity, R.id.camera);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        // The comparison is order-sensitive: the multiple-image stream must list the images in the
        // page's stored order.
        assertEquals(Arrays.asList(Uri.fromFile(new File(first)), Uri.fromFile(new File(second))),
                images.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // swipes left reach the last slide, the ad; a swipe right steps back and a tap flips nothing
        swipe(slides, 200, 50);
        // Starting from slide 0, two left swipes land on index 2.
        swipe(slides, 200, 50);
        assertEquals(2, slides.getDisplayedChild());
        swipe(slides, 50, 200);
        swipe(slides, 100, 100);
        // The right swipe brings the flipper back to index 1, and the equal-x tap leaves it there,
        // so the viewer below should open at that slide.
        assertEquals(1, slides.getDisplayedChild());

        slides.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The viewer's intent is fed into a fresh activity to check what it received.
        assertEquals(ViewImagesActivity.class.getName(), viewer.getComponent().getClassName());
        ViewImagesActivity images2 = Robolectric.buildActivity(ViewImagesActivity.class, viewer).setup().get();
        idle();
        ViewPager pager = (ViewPager) images2.findViewById(R.id.viewPager);
        // The pager has two pages, not three, so the ad slide is not passed to the viewer. Its
        // current item matches the flipper's index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sharingImagesOfAPageWithoutImagesOnlySaysSo() {
        // This page is stored with no image paths after its numeric arguments.
        ViewDiaryPageActivity activity = open(PageFixture.insert("Tuesday", "Nothing new.", 0, 0, 4, 4));
        activity.findViewById(R.id.camera).performClick();
        // With no images, nothing is started and the screen only shows the no_image_present toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context().getString(R.string.no_image_present), ShadowToast.getTextOfLatestToast());
    }
}
