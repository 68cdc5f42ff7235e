package com.velvidor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.velvidor.framework.network.Api;
import com.velvidor.msb.apilib.utils.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Waits on the app's background work and main looper, and puts content where the app's unzipped
 * archive lives.
 */
public final class Background {

    private Background() {
    }

    /**
     * Keeps what an Api's event listener was handed on each error: the network Api, or null from
     * the offline calls.
     */
    public static final class Events implements Api.ApiEventListener {
        public final List<Api> errors = new ArrayList<Api>();

        @Override
        public void onApiStartRequest() {
        }

        @Override
        public void onApiFinishRequest() {
        }

        @Override
        public void onApiError(Api api) {
            errors.add(api);
        }
    }

    /**
     * Runs the main looper, its clock moving on, until done holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 10000);
    }

    /**
     * Stops on the wall clock, not the looper's. Each round moves the looper's clock 50 ms but
     * takes only a few ms of real time, so the looper's clock runs far ahead of millis.
     */
    public static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Runs main-looper tasks due within the next 50 ms of looper time, delayed posts
            // included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives real time to work on other threads, which the looper's clock doesn't move.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more second of looper time lets callbacks posted as done came true run before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits for a callback to set the result, and returns it.
     */
    public static <T> T await(AtomicReference<T> result) {
        // A null result counts as not yet set, so a callback that sets null ends in the timeout.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    public static File archiveDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Util.getArchiveName());
    }

    /**
     * Copies a content folder (json/, images/) into the archive folder, as pushing it onto a phone
     * would.
     */
    public static void installContent(Context context, File content) throws IOException {
        Path from = content.toPath();
        Path to = archiveDir(context).toPath();
        // Files.walk gives each folder before what it holds, so folders exist before files are
        // copied in. The root maps to the archive folder itself.
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // Existing files are overwritten, and files in the archive folder that content
                    // lacks stay.
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
