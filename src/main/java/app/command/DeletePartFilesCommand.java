/*
 * Builds a "deletePartFile" JSON command that lists the file names to delete together with their
 * count.
 */
package app.command;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class DeletePartFilesCommand extends JsonCommand {

	/**
	 * Stays 0 for a null list, which makes getParams send no parameters.
	 */
	private int fileNum;
	private ArrayList<String> fileNames;
	
	public DeletePartFilesCommand(ArrayList<String> fileNames) {
		super();
		this.fileNames = fileNames;
		if(this.fileNames!=null){
			fileNum=fileNames.size();
		}
		send();
	}

	@Override
	protected String getParams() {
		String params;
		if(fileNum<=0){
			return "";
		}else{
			// JSONArray quotes and escapes each name: ["a.jpg","b.jpg"] yields , "fileNum":2,
			// "fileName":["a.jpg","b.jpg"].
			JSONArray fileNameArray=new JSONArray(fileNames);
			params = String.format(Locale.ROOT, ", \"fileNum\":%d, \"fileName\":%s", fileNum,fileNameArray.toString());
		}
		
		return params;
	}

	@Override
	public String getMessageName() {
		return "deletePartFile";
	}


}
