package it.nice.hs3.connection;

import net.socket.ssl.client.SocketConnection;
import com.codename1.io.Log;
import com.codename1.ui.Display;

import it.nice.hs3.config.ServerUrls;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ResponseException;
import it.nice.hs3.event.Event;
import it.nice.hs3.event.EventDispatcher;
import it.nice.hs3.protocol.MessageParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Socket reader that manages the messages coming from the central
 * through the socket.
 * 
 * A complete message is the text between the two special characters
 * <br />
 * <code><pre>
 * [STX] ... [ETX]
 * </pre></code>
 * while an [EOT] poll character is skipped.
 */
public class SocketReader implements ServerUrls {
    Thread readerThread;
    SocketConnection socket;
    volatile boolean stopRequested;
    
    public SocketReader(SocketConnection connection) {
        socket = connection;
    }
    
    public void start() {
        stopRequested = false;
        // Only one thread ever exists per instance. Calling start after the loop has ended clears
        // the flag but starts nothing.
        if (readerThread == null) {
            readerThread = Display.getInstance().createThread(new Runnable() {
                public void run() {
                    Log.p("Starting socket reader thread");
                    readLoop();
                }
            }, "Socket reader thread");
            readerThread.setPriority(Thread.NORM_PRIORITY);
            readerThread.start();
        }
    }
    
    public void stop() {
        // This only sets a flag. A blocked read must return before the loop notices it.
        stopRequested = true;
        Log.p("Stopping socket reader thread");
    }

    private void readLoop() {
        // A message may span several reads, because the buffer and messageReading persist across
        // them.
        byte[] read = new byte[512];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        boolean messageReading = false;
        int n, i;
        InputStream is;
        
        try {
            is = socket.getInputStream();
        }
        catch (IOException e) {
            is = null;
        }

        // End of stream does not end the loop. It keeps sleeping 100 ms per pass until the socket
        // reports closed or stop is requested.
        while (socket != null && !socket.isClosed() 
                && is != null && !stopRequested) {
            try {
                if ((n = is.read(read)) >= 0) {
                    for (i = 0; i < n; i++) {
                        byte c = read[i];
                        // The masked value keeps bytes of 0x80 and above positive. For example,
                        // 0xC3 gives c = -61 but b = 195, so UTF-8 multibyte bytes are kept and
                        // only zero bytes are dropped.
                        int b = read[i] & 0xFF;

                        // Poll character
                        if (c == (byte)0x04) {
                            // EOT is skipped even inside a message, so it never reaches the
                            // buffer.
                            continue;
                        }
                        // ASCII STX: start of message
                        else if (c == (byte)0x02) {
                            // A new STX discards any partial message already buffered.
                            buffer.reset();
                            messageReading = true;
                        }
                        // ASCII ETX: end of message
                        else if (messageReading && c == (byte)0x03) {
                            String in = new String(buffer.toByteArray(), "UTF-8");
                            // buffer.size() is read before the reset below, so the logged count is
                            // the message length.
                            Log.p("Full message received (" + buffer.size() 
                                  + " bytes): " + in.trim());
                            buffer.reset();
                            messageReading = false;
                            try {
                                /*
                                 * The parsed message can be of two types:
                                 * - a response to a previous command sent
                                 * - an event coming spontaneously from a device
                                 */
                                Object o = MessageParser.getInstance().parse(in);

                                // Anything parsed that is neither an Event nor a CommandResponse
                                // is dropped.
                                if (o instanceof Event) {
                                    Event e = (Event) o;
                                    EventDispatcher.getInstance().dispatch(e);                  
                                }   
                                else if (o instanceof CommandResponse) {
                                    CommandResponse response = (CommandResponse) o;
                                    CommandHandler.getInstance().onResponse(response);
                                }
                            }
                            catch (ResponseException re) {
                                Log.p("Error parsing response: " + re.getMessage() + 
                                        " on message " + in);
                                /* If the response is unparsable,
                                 *  cancel the command in progress */
                                CommandHandler.getInstance().cancelCommand(re.getRequestId());
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                Log.p("Reader thread error: " + e.getMessage() 
                                        + " on message " + in);
                            }
                        }
                        else if (b > 0 && messageReading) {
                            buffer.write(c);
                        }
                    }
                }
                else {
                    // Nothing read, wait before retrying
                    Thread.sleep(100);
                }
            }
            catch (Exception e) {
                // The loop continues after a read error, 100 ms later. It exits only when the
                // socket is closed, the stream is null, or stop is requested.
                Log.p("Error reading from socket: " + e.toString());
                // Reset the command handler when the socket breaks
                CommandHandler.getInstance().reset();
                try {Thread.sleep(100);} catch (InterruptedException ee) {}
            }
        }
        
        // Yank shutdown cause
        String s = "";
        // The cause is checked in the same order as the loop conditions, with stop taking
        // precedence.
        if (stopRequested) s = "stopped";
        else if (socket == null) s = "null socket";
        else if (socket.isClosed()) s = "closed socket";
        else if (is == null) s = "null inputstream";
        Log.p("Socket reader thread terminated: " + s);
    }

}
