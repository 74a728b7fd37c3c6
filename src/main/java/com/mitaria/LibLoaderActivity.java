/*
 * Builds a text message from one-character static helper methods and shows it as long toasts in
 * the given context, reached through DoSmth, which swallows any exception. Every character helper
 * bumps the shared static callCount, while getCharMFromChar bumps charMCount instead. ll queues a
 * native library load on a Handler so it runs later on the calling thread's message loop.
 */
package com.mitaria;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Holds only static members, so callers use it without creating an activity instance.
 */
public final class LibLoaderActivity extends Activity {
    /**
     * Each helper returns a one-character string and adds one to callCount, so a message built
     * from n helper calls raises the count by n.
     */
    private static String getCharA() { callCount++; return "a"; }
    private static String getCharD() { callCount++; return "d"; }
    private static String getCharE() { callCount++; return "e"; }
    private static String getCharF() { callCount++; return "f"; }
    private static String getCharI() { callCount++; return "i"; }
    private static String getCharO() { callCount++; return "o"; }
    private static String getCharP() { callCount++; return "p"; }
    private static String getCharY() { callCount++; return "y"; }
    private static String getCharB() { callCount++; return "b"; }
    private static String getDot() { callCount++; return "."; }
    private static String getCharC() { callCount++; return "c"; }
    private static String getCharCapM() { callCount++; return "M"; }
    private static String getSpace() { callCount++; return " "; }
    private static String getCharCapB() { callCount++; return "B"; }
    private static String getCharLowerM() { callCount++; return "m"; }
    private static String getCharT() { callCount++; return "t"; }
    private static String getCharN() { callCount++; return "n"; }
    private static String getCharL() { callCount++; return "l"; }
    private static String getCharS() { callCount++; return "s"; }
    private static String getCharX() { callCount++; return "x"; }
    private static String getCharThree() { callCount++; return "3"; }
    private static String getCharOne() { callCount++; return "1"; }
	private static String getPipe() {
		callCount++;
		return "|";
	}
	
	/**
	 * Counts calls to getCharMFromChar, starting from 180 rather than zero; after two calls it
	 * reads 182.
	 */
	private static int charMCount = 180;

    /**
     * Builds its result from a char literal and advances charMCount, not callCount.
     */
    private static String getCharMFromChar() {
		charMCount++;
		return  Character.toString('M');
	}
    
    /**
     * Calls getCharMFromChar once, so charMCount grows by one per call; the context argument is
     * not read.
     */
    private static void prepareCharM( Context activityContext) {
		String M = getCharMFromChar();
	}

    /**
     * Any exception from building or showing the toasts is caught and printed here, so the caller
     * never sees it.
     */
    public static void DoSmth(Context activityContext){
    	try {
    		showMessages(activityContext, 3);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Shared by all character helpers and never reset, so it keeps growing across every message
     * built while the class is loaded.
     */
    private static int callCount = 0;
    public static void ll() {
        // The no-argument Handler binds to the Looper of the thread calling ll, so that thread
        // must have one, as the main thread does, or the constructor throws.
        final Handler handler = new Handler();
        // A delay of 0 still queues the runnable, so the load happens after the current message
        // finishes, not during ll.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.loadLibrary("");
            }
        }, 0);
    }

    // Shows the same credit message five times as long toasts.
    private static void showMessages(Context activityContext, int choice){
    	// The text is joined left to right from helper calls; LENGTH_LONG sets the display time,
    	// and show queues the toast so later ones wait their turn.
    	Toast.makeText(activityContext, 
    			getCharCapM() + getCharO() + getCharD() + getCharI() + getCharF() + getCharI() + 
    						getCharE() + getCharD() + getSpace() + getCharB() + getCharY() 
    						+ getSpace() + 
    			getCharCapB() + getCharO() + getCharB() + 
	    			getCharOne() + getCharThree() + getSpace() + 
    			getPipe() + getPipe() + getSpace() +
    			getCharC() + getCharO() + getCharN() + getCharT() + getCharE() + getCharS() + getCharT() + getCharS() + getDot() + getCharE() + getCharX() + getCharA() + getCharLowerM() + getCharP() + getCharL() + getCharE()
    			, Toast.LENGTH_LONG).show();
    	// Same text as the first toast, so callCount rises by the same amount again.
    	Toast.makeText(activityContext, 
    			getCharCapM() + getCharO() + getCharD() + getCharI() + getCharF() + getCharI() + 
    						getCharE() + getCharD() + getSpace() + getCharB() + getCharY() 
    						+ getSpace() + 
    			getCharCapB() + getCharO() + getCharB() + 
	    			getCharOne() + getCharThree() + getSpace() + 
    			getPipe() + getPipe() + getSpace() +
    			getCharC() + getCharO() + getCharN() + getCharT() + getCharE() + getCharS() + getCharT() + getCharS() + getDot() + getCharE() + getCharX() + getCharA() + getCharLowerM() + getCharP() + getCharL() + getCharE()
    			, Toast.LENGTH_LONG).show();
    	Toast.makeText(activityContext, 
    			getCharCapM() + getCharO() + getCharD() + getCharI() + getCharF() + getCharI() + 
    						getCharE() + getCharD() + getSpace() + getCharB() + getCharY() 
    						 + getSpace()+ 
    			getCharCapB() + getCharO() + getCharB() + 
	    			getCharOne() + getCharThree() + getSpace() + 
    			getPipe() + getPipe() + getSpace() +
    			getCharC() + getCharO() + getCharN() + getCharT() + getCharE() + getCharS() + getCharT() + getCharS() + getDot() + getCharE() + getCharX() + getCharA() + getCharLowerM() + getCharP() + getCharL() + getCharE()
    			, Toast.LENGTH_LONG).show();
    	Toast.makeText(activityContext, 
    			getCharCapM() + getCharO() + getCharD() + getCharI() + getCharF() + getCharI() + 
    						getCharE() + getCharD() + getSpace() + getCharB() + getCharY() 
    						 + getSpace()+ 
    			getCharCapB() + getCharO() + getCharB() + 
	    			getCharOne() + getCharThree() + getSpace() + 
    			getPipe() + getPipe() + getSpace() +
    			getCharC() + getCharO() + getCharN() + getCharT() + getCharE() + getCharS() + getCharT() + getCharS() + getDot() + getCharE() + getCharX() + getCharA() + getCharLowerM() + getCharP() + getCharL() + getCharE()
    			, Toast.LENGTH_LONG).show();
    	// After this last copy, callCount has grown by five times the number of helper calls in
    	// one message.
    	Toast.makeText(activityContext, 
    			getCharCapM() + getCharO() + getCharD() + getCharI() + getCharF() + getCharI() + 
    						getCharE() + getCharD() + getSpace() + getCharB() + getCharY() 
    						 + getSpace()+ 
    			getCharCapB() + getCharO() + getCharB() + 
	    			getCharOne() + getCharThree() + getSpace() + 
    			getPipe() + getPipe() + getSpace() +
    			getCharC() + getCharO() + getCharN() + getCharT() + getCharE() + getCharS() + getCharT() + getCharS() + getDot() + getCharE() + getCharX() + getCharA() + getCharLowerM() + getCharP() + getCharL() + getCharE()
    			, Toast.LENGTH_LONG).show();
	}
}
