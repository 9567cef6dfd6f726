/*
 * Static file-system helpers built on java.io.File. They extract a name, rename, check existence,
 * delete, list directories or files recursively, create a directory, and build a path under the
 * external storage root. Most report problems by returning false, an empty list or a status value
 * rather than throwing.
 */
package com.dallevio.richtalk.agimis.api;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	/**
	 * The root is read once, when the class is loaded.
	 */
	private static String ROOT_PATH =Environment.getExternalStorageDirectory().getPath(); 
	/**
	 * This root is used in place of the external one when storage is not mounted.
	 */
	private static String fallbackPath ="";
	public static String getFileName(String filePath){

		if(StringUtils.isEmpty(filePath)){
			return "";
		}
		// When there is no separator, lastIndexOf gives -1 and the +1 makes it 0, so the whole
		// string is returned; "a/b.jpg" gives "b.jpg".
		return filePath.substring(filePath.lastIndexOf(File.separator)+1);
	}
	
	public static boolean renameFile(final String oldPath,final String newPath){
	
		
		return new File(oldPath).renameTo(new File(newPath));
	}
	
	public static boolean fileExists(String path){
		return new File(path).exists();
	}
	/**
	 * Only regular files are deleted; a directory or a missing path returns false.
	 */
	public static boolean deleteFile(String path)
	{

		File f = new File(path);
		
		if(f.isFile())
		{
			Log.i("DirectoryManager deleteFile", path);
			return f.delete();
		}
		return false;
	}
	
	 /**
	  * Returns absolute path strings of the immediate subdirectories, skipping names that start
	  * with a dot. A non-directory or an unlistable one gives an empty list.
	  */
	 public  static List listSubDirectories(String path) {  
	        List items = new ArrayList();  
	  
	        File f =  new File(path);  
	  
	        if (!f.isDirectory()) {  
	            return items;  
	        }  
	  
	        File[] files =  f.listFiles();  
	        if (files == null) {
	            return items;
	        }
	  
	        for (File subFile: files) {  
	            if (subFile.isDirectory()  
	                    && !subFile.getName().startsWith(".")) {  
	                items.add(subFile.getAbsolutePath());  
	            }  
	        }  
	  
	        return items;  
	    }  
	
	 /**
	  * Returns File objects, not strings, and recurses into every entry that is not a file, hidden
	  * ones included. A path that is not a directory gives an empty list, because listFiles
	  * returns null for it.
	  */
	 public  static List listFiles(String path) {  
	        List items = new ArrayList();  
	  
	        File f =  new File(path);  
	  
	      
	  
	        File[] files =  f.listFiles();  
	        if (files == null) {
	            return items;
	        }
	  
	        for (File subFile: files) {  
	        	if(subFile.isFile()){
	        		items.add(subFile);  
	        	}else{
	                items.addAll(listFiles(subFile.getAbsolutePath()));  
	            }  
	        }  
	  
	        return items;  
	    }  

	 /**
	  * mkdir creates only the last level, so a missing parent gives ERROR. An existing path, even
	  * a plain file, gives EXITS.
	  */
	 public static FileOperationResult createDirectory(String destinDirectory){
		 File f = new File(destinDirectory);
		 if(f.exists()){
			
			 return FileOperationResult.EXITS;
		 }else if(f.mkdir()){
			 return FileOperationResult.SUCCESS;
		 }else{
			 return FileOperationResult.ERROR;
		 }
	 }
	 
	 /**
	  * Builds the same path as UpdateManager.buildStoragePath: the external root when the storage
	  * state is mounted, otherwise fallbackPath, followed by "/" and the directory.
	  */
	 public static String getStoragePath(String directory){
		 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? ROOT_PATH+"/"+directory:fallbackPath+"/"+directory;
		 
	 }

	
}
