/*
 * Turns an XML stream into a list of strings by element name, and back into text.
 */
package com.example.xmlpull;

import java.io.InputStream;
import java.util.ArrayList;

public interface IStudyAudioParse {
	public ArrayList<String> parse(InputStream is,String element) throws Exception;  
    public String serialize(ArrayList<String> audioType) throws Exception;  
    
}
