/*
 * Starts the launcher PIN screen and checks two things: it runs under the manifest's
 * AppController, and it contains the PIN entry widget. It then draws the window's decor view into
 * an ARGB_8888 bitmap with native graphics and writes it as a PNG to target/start.png.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.tortano.sales.shivashaktisales.common.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The README's start command: the launcher screen under the manifest's Application, saved as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensThePinScreen() throws Exception {
        EnterPinActivity pin = start(EnterPinActivity.class);
        assertTrue(pin.getApplication() instanceof AppController);
        assertTrue(pin.findViewById(R.id.txt_pin_entry) instanceof PinEntryEditText);

        View root = pin.getWindow().getDecorView();
        // The decor view already has its size from setup's layout pass. A zero width or height
        // would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start.png");
        try (OutputStream o = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        assertTrue(out.length() > 0);
    }
}
