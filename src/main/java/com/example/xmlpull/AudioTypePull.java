/*
 * Pull-parses an XML stream and collects one string for each closing tag named by the element
 * argument. That string is the text of the last name tag seen since the previous such closing tag.
 * serialize always returns null.
 */
package com.example.xmlpull;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AudioTypePull implements IStudyAudioParse {

	@Override
	public ArrayList<String> parse(InputStream is,String element)
			throws Exception {
		ArrayList<String> mFragmentList = null;
		String studyAudio = null;
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event after setInput, so the list exists before any
				// tag is handled.
				mFragmentList = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if (!xpp.getName().equals(element)) {
					if (xpp.getName().equals("name")) {
						// Moves to the event after the name start tag, so that its text can be
						// read.
						xpp.next();
						// Taking the substring from 0 to the full length gives the same text.
						studyAudio=xpp.getText().substring(0, xpp.getText().length());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals(element)) {
					// If no name tag came before this closing tag, null is added. If there were
					// several, only the last one counts.
					mFragmentList.add(studyAudio);
					// Reset so that the value of one element is not carried over into the next.
					studyAudio = null;
				}
				break;
			}
			eventType = xpp.next();
		}
		return mFragmentList;
	}

	@Override
	public String serialize(ArrayList<String> audioTypes) throws Exception {
		return null;
	}

}
