/*
 * Runs device features in the simulator. Each test builds a new view with Sim helpers, wires
 * events to actions and starts the simulator with Sim.play. It then drives the simulator by clicks
 * or by typing into its panels and checks the results through a label's text. The features covered
 * are web pages and maps, barcode scanning and generation, video and audio recording with no
 * capture device, blackboard snapshots, saved audio, SMS and chat. Chat runs over a websocket
 * relay started by StandInServer with a second client acting as the peer.
 */
package j2me.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import javax.media.CaptureDeviceManager;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.TargetDataLine;
import javax.swing.text.JTextComponent;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import def.Popups.Sim;
import def.Popups.SimulatorPopUp;
import j2me.Action;
import j2me.Event;
import j2me.MAIN;
import j2me.Studio;
import j2me.action.GenerateBarcodeAction;
import j2me.chat.Message;
import j2me.chat.MessageCode;
import j2me.managers.ResourceManager;
import j2me.managers.XMLManager;
import standin.StandInServer;

/** The simulated device features. */
class DeviceFeaturesTest {

    @Test
    void webViewMapBarcodeCameraAndFilesInTheSimulator() throws Exception {
        Sim.newView();
        File folder = XMLManager.selectedFile.getParentFile();
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase web = Sim.add(ItemBase.WEBVIEW);
        // The web view gets an address that cannot be served, which is enough because only the
        // location handed to the browser component is checked.
        Studio.onEdt(() -> web.setPropertyValue(ItemBase.PROPERTY_TEXT, "http://127.0.0.1:9/page.html"));
        Sim.add(ItemBase.MAP);
        ItemBase barcode = Sim.add(ItemBase.BARCODE);
        // A captured barcode is copied from the barcode's text into the label's text, which is how
        // the typed scan is read back below.
        Sim.action(barcode, Event.ON_CAPTURE_BARCODE, Action.CHANGE_VALUE, "Source", Sim.prop(barcode, ItemBase.PROPERTY_TEXT),
                "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        ItemBase board = Sim.add(ItemBase.BLACKBOARD);
        ItemBase video = Sim.add(ItemBase.VIDEO);
        ImageFactory image = (ImageFactory) Sim.add(ItemBase.IMAGEFACTORY);
        ItemBase camera = Sim.add(ItemBase.BUTTON);
        // The camera button carries two ON_TOUCH actions: video recording, then barcode generation
        // into the image factory with the third barcode type, which the QR decode below requires
        // to produce a QR code.
        Sim.action(camera, Event.ON_TOUCH, Action.VIDEO_RECORD_START, "Source", Sim.prop(video, ""));
        Action generate = Sim.action(camera, Event.ON_TOUCH, Action.GENERATE_BARCODE, "Source", Sim.prop(image, ""),
                "Data", "flexapp", "Barcode Type", GenerateBarcodeAction.operators[2]);
        // When generation succeeds, the label reads "generated", so that text proves the touch
        // went past the recording to the barcode action.
        Sim.action(generate, Event.ON_SUCCESS, Action.CHANGE_VALUE, "Source", "generated", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        ItemBase snapshot = Sim.add(ItemBase.BUTTON);
        // Copies the blackboard's data property into the label, so after a click the label holds
        // the saved snapshot's location.
        Sim.action(snapshot, Event.ON_TOUCH, Action.CHANGE_VALUE, "Source", Sim.prop(board, ItemBase.PROPERTY_DATA),
                "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));

        Sim.play();

        // web view and map render through the DJ Native Swing stand-in
        List<String> pages = new ArrayList<>();
        // Collects the address of every visible browser component on the simulator screen, one for
        // the web view and one for the map.
        Studio.onEdt(() -> {
            for (java.awt.Component c : MAIN.simulatorScreenManager.getComponents()) {
                if (c instanceof JWebBrowser && c.isVisible()) {
                    pages.add(((JWebBrowser) c).getResourceLocation());
                }
            }
        });
        assertTrue(pages.contains("http://127.0.0.1:9/page.html"), pages.toString());
        assertTrue(pages.contains("http://maps.example/mapscript/map10.html"), pages.toString());

        // a page with a barcode reader opens the panel where a scan is typed in
        assertTrue(Studio.call(() -> SimulatorPopUp.barcodeSendPanel.isVisible()));
        // Types a code into the panel's edit box and presses its scan button, which should fire
        // ON_CAPTURE_BARCODE and copy the code into the label.
        Studio.onEdt(() -> ((JTextComponent) Sim.field(SimulatorPopUp.barcodeSendPanel, "editbox")).setText("9781234567897"));
        Sim.press(SimulatorPopUp.barcodeSendPanel, "btnScan");
        assertEquals("9781234567897", Sim.value(label, ItemBase.PROPERTY_TEXT));

        // no camera here: JMF finds no capture device, the recording ends at once and the event goes on
        assertTrue(CaptureDeviceManager.getDeviceList(null).isEmpty());
        Sim.click(camera);
        assertEquals("generated", Sim.value(label, ItemBase.PROPERTY_TEXT));
        // No video file is left behind by the recording that ended at once.
        assertFalse(new File("testcam.avi").exists());
        // Loads the generated image from its resource id and decodes it with a QR reader, which
        // must give back the "flexapp" data.
        BufferedImage qr = Studio.call(() -> ResourceManager.getResource(((ImageFactory) Sim.sim(image)).getResourceId()).getBufferedImage());
        assertEquals("flexapp", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(qr)))).getText());

        // the blackboard's drawing is written as a snapshot under the project folder
        Sim.click(snapshot);
        // The label's value starts with a three-character "[*!" prefix before the file path, so
        // the prefix is cut off to get the file.
        File png = new File(Sim.value(label, ItemBase.PROPERTY_TEXT).substring("[*!".length()));
        assertEquals(new File(folder, "snapshots"), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);

        // recorded audio goes under the project folder as a wave file
        byte[] silence = new byte[8000];
        // saveAudioFile picks the location itself, and the test only checks that it is the
        // project's audios folder and that the file reads back as WAVE.
        File wav = XMLManager.instance.saveAudioFile(new AudioInputStream(new ByteArrayInputStream(silence),
                new AudioFormat(8000, 8, 1, true, false), silence.length));
        assertEquals(new File(folder, "audios"), wav.getParentFile());
        assertEquals(AudioFileFormat.Type.WAVE, AudioSystem.getAudioFileFormat(wav).getType());
    }

    @Test
    void audioRecordStartAndStopReportAnErrorWithNoCaptureDevice() {
        Sim.newView();
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase audio = Sim.add(ItemBase.AUDIO);
        ItemBase start = Sim.add(ItemBase.BUTTON);
        // Recording start and recording stop each get an ON_ERROR action with its own text, so the
        // label shows which of the two failed.
        Action record = Sim.action(start, Event.ON_TOUCH, Action.AUDIO_RECORD_START, "Source", Sim.prop(audio, ""));
        Sim.action(record, Event.ON_ERROR, Action.CHANGE_VALUE, "Source", "no device", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
        ItemBase stop = Sim.add(ItemBase.BUTTON);
        Action save = Sim.action(stop, Event.ON_TOUCH, Action.AUDIO_RECORD_STOP, "Source", Sim.prop(audio, ""));
        Sim.action(save, Event.ON_ERROR, Action.CHANGE_VALUE, "Source", "nothing recorded", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));

        Sim.play();
        // no microphone here: no capture line can be had
        assertFalse(AudioSystem.isLineSupported(new Line.Info(TargetDataLine.class)));
        // With no capture line available, the start action takes its error path and sets "no
        // device".
        Sim.click(start);
        assertEquals("no device", Sim.value(label, ItemBase.PROPERTY_TEXT));
        // Stopping with nothing recorded also errors, replacing the text with "nothing recorded".
        Sim.click(stop);
        assertEquals("nothing recorded", Sim.value(label, ItemBase.PROPERTY_TEXT));
    }

    @Test
    void sendSmsShowsTheNumberAndMessageAndGoesOnToOnSuccess() {
        Sim.newView();
        ItemBase label = Sim.add(ItemBase.LABEL);
        ItemBase send = Sim.add(ItemBase.BUTTON);
        Action sms = Sim.action(send, Event.ON_TOUCH, Action.SENDSMS, "Number", "5551234", "Message", "Hi");
        Sim.action(sms, Event.ON_SUCCESS, Action.CHANGE_VALUE, "Source", "sent", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));

        Sim.play();
        // The dialog list is cleared first, so only dialogs from this click are looked at.
        Studio.dialogs.clear();
        Sim.click(send);
        // The dialog text is the number, then " \n ", then the message: "5551234 \n Hi".
        assertTrue(Studio.dialogs.contains("5551234 \n Hi"), Studio.dialogs.toString());
        assertEquals("sent", Sim.value(label, ItemBase.PROPERTY_TEXT));
    }

    @Test
    void chatThroughTheStandInChatRelay() throws Exception {
        // The server is stopped in the finally block, so it goes down even when an assertion
        // fails.
        StandInServer standIn = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        try {
            BlockingQueue<String> peerGot = new LinkedBlockingQueue<>();
            // The peer joins the relay with device token "peer"; every message it receives is
            // queued for the test to take.
            WebSocketClient peer = new WebSocketClient(new URI("ws://" + standIn.chatUrl() + "/chat?deviceToken=peer&apiKey=k"), new Draft_10()) {
                public void onOpen(ServerHandshake h) {
                }

                public void onMessage(String m) {
                    peerGot.add(m);
                }

                public void onClose(int code, String reason, boolean remote) {
                }

                public void onError(Exception ex) {
                }
            };
            // Waits until the peer's connection is open before the simulator connects.
            assertTrue(peer.connectBlocking());

            Sim.newView();
            ItemBase label = Sim.add(ItemBase.LABEL);
            ItemBase chat = Sim.add(ItemBase.CHAT);
            Studio.onEdt(() -> {
                chat.setPropertyValue(ItemBase.PROPERTY_URL, standIn.chatUrl());
                chat.setPropertyValue(ItemBase.PROPERTY_API_KEY, "chat key&1");
                // The receiver id is "P" followed by the peer's device token, the same form used
                // later when addressing the simulator as "P" + MAIN.deviceToken.
                chat.setPropertyValue(ItemBase.PROPERTY_RECEIVER_ID, "Ppeer");
            });
            Sim.action(chat, Event.ON_OPEN, Action.CHANGE_VALUE, "Source", "open", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
            Sim.action(chat, Event.ON_MESSAGE, Action.CHANGE_VALUE, "Source", "message", "Assign", Sim.prop(label, ItemBase.PROPERTY_TEXT));
            ItemBase send = Sim.add(ItemBase.BUTTON);
            // The button sends the coordinate string "41.0;29.0" through the chat item.
            Sim.action(send, Event.ON_TOUCH, Action.SEND_CHAT_COORDINATE, "Source", Sim.prop(chat, ""), "Data", "41.0;29.0");

            Sim.play();
            // Waits up to 100 × 100 ms = 10 s for ON_OPEN to set "open".
            for (int i = 0; i < 100 && !"open".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)); i++) {
                Thread.sleep(100);
            }
            assertEquals("open", Sim.value(label, ItemBase.PROPERTY_TEXT));

            Sim.click(send);
            // Takes the first message the peer got, waiting up to 10 s, and parses it; it must be
            // a MSG_SEND carrying the coordinate string.
            Message sent = Message.build(peerGot.poll(10, TimeUnit.SECONDS));
            assertEquals(MessageCode.MSG_SEND, sent.code);
            assertEquals("41.0;29.0", sent.getValue());

            // Builds a text message to the simulator's own id, which should raise ON_MESSAGE there
            // and set the label to "message".
            Message hello = new Message();
            hello.code = MessageCode.MSG_SEND;
            hello.receiver = "P" + MAIN.deviceToken;
            hello.generateACK();
            hello.setValue("hello");
            hello.setType("TXT");
            peer.send(hello.toString());
            // Polls for up to 10 s, as for the open event.
            for (int i = 0; i < 100 && !"message".equals(Sim.value(label, ItemBase.PROPERTY_TEXT)); i++) {
                Thread.sleep(100);
            }
            assertEquals("message", Sim.value(label, ItemBase.PROPERTY_TEXT));
            peer.close();
        } finally {
            standIn.stop();
        }
    }
}
