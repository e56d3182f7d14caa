/*
 * Runs BitmapRequest instances, alone or inside a ServerRequestTask, against player images served
 * by FeedServerRule, and records each listener call in order as "event name". A request's own
 * listener hears started, then an error if any, then finished. The task's listener gets the result
 * of each request that has no listener of its own. Failures are produced two ways: a port with
 * nothing listening, and a path for which the server has no file.
 */
package com.sap.sonyopentennis.remoteimage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.remoteimage.requests.BitmapRequest;
import com.sap.sonyopentennis.remoteimage.requests.ServerRequest;
import com.sap.sonyopentennis.remoteimage.requests.ServerRequestTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The image requests that RemoteImageView runs, with listeners that write down what they hear. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
    private static final String IMAGES = "http://127.0.0.1:" + FeedServerRule.PORT + "/img/players/";
    @Rule public FeedServerRule feeds = new FeedServerRule();

    private static class Heard implements ServerRequest.ServerRequestListener<Bitmap>, ServerRequestTask.ServerRequestTaskListener<Bitmap> {
        final List<String> events = new ArrayList<>();

        /**
         * The last path segment, such as "101.png", keeps the event strings short and tells the
         * requests apart.
         */
        private String name(ServerRequest<Bitmap> request) {
            return request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1);
        }

        @Override
        public void onRequestStarted(ServerRequest<Bitmap> serverRequest) {
            events.add("started " + name(serverRequest));
        }

        @Override
        public void onError(ServerRequest<Bitmap> serverRequest, ErrorType errorType, Exception exception) {
            events.add(errorType + " " + name(serverRequest));
        }

        @Override
        public void onCancelled(ServerRequest<Bitmap> serverRequest) {
            events.add("cancelled " + name(serverRequest));
        }

        @Override
        public void onRequestFinished(ServerRequest<Bitmap> serverRequest, boolean success) {
            events.add("finished " + name(serverRequest));
        }

        @Override
        public void onResult(ServerRequest<Bitmap> serverRequest, Bitmap result) {
            events.add("result " + name(serverRequest));
        }
    }

    private static void run(ServerRequestTask<Bitmap> task, BitmapRequest... requests) throws Exception {
        // get() blocks until the background work has ended, so every request has run before settle
        // and the checks that follow.
        task.executeInParallel(requests);
        task.get();
        FeedServerRule.settle(100);
    }

    @Test
    public void eachRequestOfATaskReportsToItsOwnListenerAndEveryResultToTheTask() throws Exception {
        Heard first = new Heard(), second = new Heard(), task = new Heard();
        run(new ServerRequestTask<>(task), new BitmapRequest(IMAGES + "101.png", first), new BitmapRequest(IMAGES + "102.png", second));
        // With listeners of their own, the requests' lists hold only started and finished, with no
        // result entry.
        assertEquals("[started 101.png, finished 101.png]", first.events.toString());
        assertEquals("[started 102.png, finished 102.png]", second.events.toString());

        Heard withoutOwnListeners = new Heard();
        // With null as each request's listener, both results go to the task listener, in the order
        // the requests were given.
        run(new ServerRequestTask<>(withoutOwnListeners), new BitmapRequest(IMAGES + "103.png", null), new BitmapRequest(IMAGES + "104.png", null));
        assertEquals("[result 103.png, result 104.png]", withoutOwnListeners.events.toString());
    }

    @Test
    public void aServerThatDoesNotAnswerIsACommsErrorAndAMissingImageAnHttpError() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port; closing the socket at once leaves
        // nothing listening there, so the request below cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Heard heard = new Heard();
        // execute() finishes its callbacks before returning here, since the assertion right after
        // already sees every event.
        new BitmapRequest("http://127.0.0.1:" + closedPort + "/img/players/101.png", heard).execute();
        // The server has no 999.png and answers 404, which the request reports as HTTP rather than
        // COMMS.
        new BitmapRequest(IMAGES + "999.png", heard).execute();
        assertEquals("[started 101.png, COMMS 101.png, finished 101.png, started 999.png, HTTP 999.png, finished 999.png]",
                heard.events.toString());
    }
}
