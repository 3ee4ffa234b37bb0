/*
 * Drives the whole startup in Robolectric: it builds the splash activity, then accepts its
 * agreement dialog and builds the activity named by the next started intent. It then prints that
 * screen's visible texts and saves a PNG drawing of its decor view. The order matters: the dialog
 * exists only after setup, and the next intent only after the positive button is clicked.
 */
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.AppTestCase;
import com.garvoza.client.base.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start, as Android would do it: launches the launcher activity against the replacement
 * server, agrees to the agreement, follows the app to the home map, prints what it shows and
 * saves a screenshot to target/start-screenshot.png. Not a test: README's start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Splash shows: " + ((TextView) agreement.findViewById(android.R.id.message)).getText());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        // The activity class is loaded from the intent's component name; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity map = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        waitUntil(() -> true);
        System.out.println("Now on " + map.getLocalClassName() + ", showing:");
        print(map.getWindow().getDecorView(), "  ");
        View root = map.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // measured and laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screenshot.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped with its whole subtree, e.g. a hidden layout hides
        // every label inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is printed; views with empty
        // text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
