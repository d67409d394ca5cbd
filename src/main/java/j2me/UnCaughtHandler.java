/*
 * Saves the stack trace of an uncaught exception to "error.log" in the working directory,
 * replacing the file's earlier contents.
 */
package j2me;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UnCaughtHandler implements Thread.UncaughtExceptionHandler {

	public void uncaughtException(Thread t, Throwable e) {

		File file = new File("error.log");
		FileOutputStream outStream = null;
		try{			

			outStream = new FileOutputStream(file);
			
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			// The trace is built in memory first so the file is written in one call.
			outStream.write(writer.toString().getBytes());

			outStream.flush();
						
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(outStream!=null)
					outStream.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
}
