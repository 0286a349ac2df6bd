package com.veldavan.sdk.util;

import android.os.Environment;

import com.veldavan.sdk.constant.FiadSDKConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileTools {
	
	
    /**
     * Reads the whole file into one buffer and decodes it with the platform default charset.
     */
    public static String readFileFromSdcard(String sdcard)throws Exception {    	
        byte[] buffer = null;  
        FileInputStream fin = null;  
        String ret=null;  
        try {  
            fin = new FileInputStream(sdcard);  
            int length = fin.available();  
            buffer = new byte[length];  
            fin.read(buffer);      
            ret=new String(buffer);
        } 
        catch (Exception e) {  
            e.printStackTrace();  
            throw e;
        }  
        finally{
        	if (fin != null){ 		
 			   try{
 				  fin.close();
 			   }catch(Exception e){
 				   e.printStackTrace();
 				   throw e;
 			   }		
 		    }
           
        }  
  
        return ret;  
    }
    
	/**
	 * Returns false without writing when external storage is not mounted; an existing file of that
	 * name is deleted first, so content is replaced, not appended.
	 */
	public static boolean wrireFileToSdcard(byte[] filecontent,String path,String filename)throws Exception {
		FileOutputStream mFileOutputStream = null;
		boolean ret=false; 
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			   ret=false;	
			   FiadSDKConstant.logi("没有SDcard");
			   return ret;
		    }
				
			File outFile = new File(path);
    	    if (!outFile.exists()) {
    		    outFile.mkdirs();
    	    }
            File newFile = new File(outFile, filename);
            if(newFile.exists()){
            	newFile.delete();
            }
		    mFileOutputStream = new FileOutputStream(newFile);	     
		    mFileOutputStream.write(filecontent);
		    mFileOutputStream.flush();	
		    ret=true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally{
			if (mFileOutputStream != null){
				try {
					mFileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}	   
		}
		return ret; 
	}
	
	/**
	 * Returns true even when the directory is missing or the delete fails; only a thrown exception
	 * signals failure.
	 */
	public static boolean removeFile(String path,String filename)throws Exception {		
		try {
			File outFile = new File(path);
    	    if (!outFile.exists()) {    	    	
    		    return true;
    	    }
            File newFile = new File(outFile, filename);
            if(newFile.exists()){
            	newFile.delete();
            }            
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}		
		return true; 
	}
	
	public static boolean removeFile(String rm)throws Exception {		
		// Drops the first six split parts and re-roots the rest under /sdcard, e.g.
		// "/a/b/c/d/e/f/g.txt" becomes "/sdcard/f/g.txt".
		String[] dirArr=rm.split("/");
		String dirTmp="/sdcard";
		for(int i=6;i<dirArr.length;i++){
			dirTmp=dirTmp+"/"+dirArr[i];
		}
        File newFile = new File(dirTmp);
        boolean ret=false;
        // True only when the file existed; the delete result itself is not checked.
        if(newFile.exists()){
        	newFile.delete();
        	ret=true;
        }   
        return ret;
	}
}
