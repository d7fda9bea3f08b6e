/*
 * Runs on its own thread, repeatedly feeding the page's stream buffer into its packet parser for
 * as long as the page reports it is running. Each pass compacts the stream buffer when it asks for
 * it. It then gives the packet buffer the stream array with the current read position and the
 * write position captured at the start of the pass. The page parses, and the stream buffer
 * consumes what the parser reports as used, repeating while parsing succeeds.
 */
package unnamed;

import android.util.Log;

import com.pritevo.def.SearchPage;
import com.video.h264.EyeProtocolParser;

public class FrameParseThread extends Thread
	{
	    final SearchPage page;
	
		public FrameParseThread(SearchPage searchPage, String name)
		{
			super(name);
			page=searchPage;
		}
	    public void run()
	    {   
	        while (SearchPage.isRunning(page))
	        {
	            try
	            {
	                if (SearchPage.getStreamBuffer(page) != null)
	                {
	                    if (SearchPage.getStreamBuffer(page).needsCompact())
	                    {
	                    	SearchPage.getStreamBuffer(page).compact();
	                    }

	                    EyeProtocolParser.ParserState state = EyeProtocolParser.ParserState.ParserStateSuc;

	                    // The write position is read once per pass, so bytes that arrive during
	                    // parsing wait for the next pass.
	                    int nUsable = SearchPage.getStreamBuffer(page).getWritePos();

	                    while (state == EyeProtocolParser.ParserState.ParserStateSuc)
	                    {
	                    	int nFreeCount = SearchPage.getStreamBuffer(page).getReadPos();
	                    	SearchPage.getPacketBuffer(page).setInput(SearchPage.getStreamBuffer(page).getBuffer(), nFreeCount, nUsable);
	                  
	                        state = page.parsePackets(SearchPage.getPacketBuffer(page));
	                        
	                        int moveLen = SearchPage.getPacketBuffer(page).getConsumedLength();
	                        SearchPage.getStreamBuffer(page).consume(moveLen);
	                    }
	                }
	                else
	                {
	                    Log.v("EyeSourceTransNet", "onSocketReaded - parser not init");
	                    // Without a stream buffer the thread exits instead of waiting for one.
	                    break;
	                }
	            }
	            catch (Exception e)
	            {
	                // Exceptions are printed, and the loop carries on while the page is running.
	                e.printStackTrace();
	            }
	        }
	    }
	}
