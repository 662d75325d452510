/*
 * Turns an Atom feed XML string into an APAtomFeed and its entries with Android's XmlPullParser.
 * parseFeed reads the text twice: the first pass fills feed-level fields and the second collects
 * entry elements. Each helper is entered on an element's start tag and returns with the parser on
 * that element's end tag, so the calling loop can resume with next(). Errors are logged, and the
 * partly filled feed is still returned.
 */
package com.calletro.atom.parser;

import android.util.Xml;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.atom.model.APAtomLink;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultAtomFeedParser implements AtomFeedParser {
	/**
	 * A null namespace lets require() match the element name in any namespace.
	 */
	private static final String NAMESPACE = null;
	
	/**
	 * The class has no instance fields, so all callers share one eagerly created instance.
	 */
	private static DefaultAtomFeedParser instance = new DefaultAtomFeedParser();

	private static final String TAG = "DefaultAtomFeedParser";
	private DefaultAtomFeedParser(){
		
	}
	
	public static synchronized DefaultAtomFeedParser getInstance() {
		return instance;
	}

	@Override
	public APAtomFeed parseFeed(String sourceXML) {
		// Returned even when parsing fails, holding whatever fields were read before the error.
		APAtomFeed atomFeed = new APAtomFeed();
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(sourceXML.getBytes("UTF-8")); 
			XmlPullParser parser = Xml.newPullParser();
			// With namespace processing off, getName() returns prefixed names such as
			// "calletro:mediaGroup" as literal text, which is the form the name checks compare
			// against.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			parseFeedElements(parser, atomFeed);
			// Entries are read in a second pass over a fresh stream
			in = new ByteArrayInputStream(sourceXML.getBytes("UTF-8")); 
			parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// Runs after parseFeedElements has read the whole feed, so atomFeed.getTitle() is set
			// for every entry even when the feed title comes after the entries.
			parseEntries(parser, atomFeed);
		} catch (Exception e) {
			APLogger.error(TAG, e.toString());
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					APLogger.error(TAG, e.toString());
				}
			}
		}
		APLogger.debug(TAG, SerializationUtils.toJson(atomFeed)); 
		return atomFeed;
	}

	/**
	 * Walks the direct children of the root feed element. Unknown children are skipped as whole
	 * subtrees, so next() always lands on a sibling or on the feed's end tag. An error in one
	 * child prints its stack trace and ends the walk, leaving later fields unset.
	 */
	private static void parseFeedElements(XmlPullParser parser, APAtomFeed atomFeed) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "feed");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			try {
				String name = parser.getName();
				if (name.equals("title")) {
					atomFeed.setTitle(readElementText(parser,name));
				} else if(name.equals("subtitle")){
					atomFeed.setSummary(readElementText(parser,name));
				} else if (name.equals("updated")) {
					atomFeed.setUpdated(readElementText(parser,name));
				} else if(name.equals("author")){
					atomFeed.setAuthor(parseAuthor(parser));
				} else if(name.equals("link")){
					atomFeed.setLink(parseLink(parser));
				} else if(name.equals("calletro:mediaGroup")){
					atomFeed.addMediaGroup(parseMediaGroup(parser));
				} else if(name.equals("id")){
					atomFeed.setId(readElementText(parser,name));
				} else if(name.equals("color")){
					atomFeed.setExtension("color", readElementText(parser,name));
				} else {
					skipElement(parser);
				}
			} catch (Throwable e) {
				ThrowableExtension.printStackTrace(e);
				break;
			}
		}
	}

	/**
	 * Walks the feed's children again but keeps only entry elements. The list replaces the feed's
	 * entries even when it is empty, and an error stops the walk, keeping the entries read so far.
	 */
	private static void parseEntries(XmlPullParser parser, APAtomFeed atomFeed) throws XmlPullParserException, IOException {
        List<APAtomEntry > entries = new ArrayList<APAtomEntry>();
		while (parser.next() != XmlPullParser.END_TAG) {
			try {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("entry")) {
					APAtomEntry entry = parseEntry(parser);
                    entry.setAtomFeedName(atomFeed.getTitle());
					entries.add(entry);
				}else{
					skipElement(parser);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				break;
			}
		}
        atomFeed.setEntries(entries);
	}
	/**
	 * An error here propagates to parseEntries, so a partly read entry is dropped.
	 */
	private static APAtomEntry parseEntry(XmlPullParser parser) throws XmlPullParserException, IOException{
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "entry");
		APAtomEntry entry = new APAtomEntry();
		while(parser.next() != XmlPullParser.END_TAG){
			if(parser.getEventType() != XmlPullParser.START_TAG){
				continue;
			}
			String name = parser.getName();
			if(name.equals("title")){
				entry.setTitle(readElementText(parser, name));
			}else  if (name.equals("summary")){
				entry.setSummary(readElementText(parser, name));
			}else  if (name.equals("id")){
				entry.setId(readElementText(parser, name));
			}else  if (name.equals("published")){
				entry.setPublished(readElementText(parser, name));
			}else  if (name.equals("updated")){
				entry.setUpdated(readElementText(parser, name));
			}else  if (name.equals("author")){
				entry.setAuthor(parseAuthor(parser));
			}else if (name.equals("content")){
				entry.setContent(parseContent(parser));
			}else  if (name.equals("calletro:mediaGroup")){
				entry.addMediaGroup(parseMediaGroup(parser));
			}else  if (name.equals("calletro:type")){
				entry.setType(parseType(parser));
			}else  if (name.equals("link")){
				entry.setLink(parseLink(parser));
			}else  if (name.equals("color")){
				entry.setExtension("color", readElementText(parser,name));
			} else if(name.equalsIgnoreCase("advertisement")){
				parseAdvertisement(parser, entry);
			} else{
				skipElement(parser);
			}
		}
		return entry;
	}

	/**
	 * The mediaItem element must have no child elements, because nextTag() has to land on its end
	 * tag for the final require() to pass.
	 */
	private static APAtomEntry.MediaItem parseMediaItem(XmlPullParser parser) throws XmlPullParserException, IOException{
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "calletro:mediaItem");
		APAtomEntry.MediaItem mediaItem = new APAtomEntry.MediaItem();
		String tag = parser.getName();
		if("calletro:mediaItem".equals(tag)){
			String src = parser.getAttributeValue(null, "src");
			String scale = parser.getAttributeValue(null, "scale");
			String type = parser.getAttributeValue(null, "type");
			String key = parser.getAttributeValue(null, "key");
			// When the type attribute is absent, form keeps the value a new MediaItem starts with.
			if (type != null)
				mediaItem.form = type;
			mediaItem.key = key;
			mediaItem.src = src;
			mediaItem.setScale(scale);
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, NAMESPACE, "calletro:mediaItem");
		return mediaItem;
	}
	
	private static APAtomEntry.MediaGroup parseMediaGroup(XmlPullParser parser) throws XmlPullParserException, IOException{
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "calletro:mediaGroup");
		APAtomEntry.MediaGroup mediaGroup = new APAtomEntry.MediaGroup();
		String tag = parser.getName();
		if("calletro:mediaGroup".equals(tag)){
			String mediaGroupType = parser.getAttributeValue(null, "type");
			mediaGroup.type = mediaGroupType;
			// Children other than mediaItem are skipped as a whole subtree.
			while(parser.next() != XmlPullParser.END_TAG){
				if(parser.getEventType() != XmlPullParser.START_TAG){
					continue;
				}
				String name = parser.getName();
				if("calletro:mediaItem".equals(name)){
					mediaGroup.addMediaItem(parseMediaItem(parser));
				} else {
					skipElement(parser);
				}
			}
		}
		return mediaGroup;
	}
	
	/**
	 * Only the leading text node is taken. For example, <content type="html" src="a">Hi</content>
	 * gives type "html", src "a" and content "Hi", while <content/> gives content "".
	 */
	private static APAtomEntry.Content parseContent(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "content");
		APAtomEntry.Content content = new APAtomEntry.Content();
		String tag = parser.getName();
		if("content".equals(tag)){
			String type = parser.getAttributeValue(null, "type");
			String src = parser.getAttributeValue(null, "src");
			content.type = type;
			content.src = src;
			content.content = readElementText(parser, tag);
		}
		parser.require(XmlPullParser.END_TAG, NAMESPACE, "content");
		return content;
	}

	/**
	 * For example, <calletro:type value="video"/> returns "video"; a missing value attribute
	 * returns null.
	 */
	private static String parseType(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "calletro:type");
		String typeValue = parser.getAttributeValue(null, "value");
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, NAMESPACE, "calletro:type");
		return typeValue;
	}
	
	/**
	 * Returns "" when there is no name child; if there are several, the last one wins.
	 */
	private static String parseAuthor(XmlPullParser parser) throws XmlPullParserException, IOException{
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "author");
		String authorName = "";
		String tag = parser.getName();
		if("author".equals(tag)){
			// The name child of author is read; any other child is skipped.
			while(parser.next() != XmlPullParser.END_TAG){
				if(parser.getEventType() != XmlPullParser.START_TAG){
					continue;
				}
				if("name".equals(parser.getName())){
					authorName = readElementText(parser, "name");
				} else {
					skipElement(parser);
				}
			}
		}
		parser.require(XmlPullParser.END_TAG, NAMESPACE, "author");
		return authorName;
	}
	
	/**
	 * The link element must also be empty. Zoom is true only for "true" in any letter case, so a
	 * missing zoom or "1" gives false.
	 */
	private static APAtomLink parseLink(XmlPullParser parser) throws IOException, XmlPullParserException {
		APAtomLink link = new APAtomLink();
		parser.require(XmlPullParser.START_TAG, NAMESPACE, "link");
		String tag = parser.getName();
		if (tag.equals("link")) {
			String relType = parser.getAttributeValue(null, "rel");
			String linkHref = parser.getAttributeValue(null, "href");
			String linktype = parser.getAttributeValue(null, "type");
			String linkOrientation = parser.getAttributeValue(null, "orientation");
			String linkZoomEnabled = parser.getAttributeValue(null, "zoom");
			link.setRel(relType);
			link.setHref(linkHref);
			link.setType(linktype);
			link.setLinkOrientation(linkOrientation);
			link.setIsZoomEnabled(Boolean.parseBoolean(linkZoomEnabled));
			parser.nextTag();
		}
		parser.require(XmlPullParser.END_TAG, NAMESPACE, "link");
		return link;
	}
	
	private static String readElementText(XmlPullParser parser, String element) throws IOException, XmlPullParserException{
		parser.require(XmlPullParser.START_TAG, NAMESPACE, element);
		String value = readTextContent(parser);
		parser.require(XmlPullParser.END_TAG, NAMESPACE, element);
		return value;
	}
	/**
	 * Reads only the first event after the start tag. Text is returned, and nextTag() then moves
	 * to the end tag. For an empty element such as <title/>, next() is already on the end tag, so
	 * "" is returned without moving.
	 */
	private static String readTextContent(XmlPullParser parser) throws IOException, XmlPullParserException{
		String result = "";
		if(parser.next() == XmlPullParser.TEXT){
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}
	
	/**
	 * Consumes a whole subtree by counting depth. For <a><b/></a> entered at <a>, depth goes 1, 2,
	 * 1, 0, which leaves the parser on </a>. It must be called on a start tag.
	 */
	private static void skipElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

	/**
	 * Walks the descendants of advertisement with nextTag() until its closing tag. For banner and
	 * interstitial, it copies into the entry the attribute for the current device kind:
	 * android_tablet_adUnit sets the tablet id when OSUtil.isTablet() is true, and otherwise
	 * android_smartPhone_adUnit sets the smartphone id. Attribute names are matched ignoring case.
	 */
	private static void parseAdvertisement(XmlPullParser parser, APAtomEntry entry) throws IOException, XmlPullParserException {
		while(!(parser.nextTag() == XmlPullParser.END_TAG && "advertisement".equalsIgnoreCase(parser.getName()))){

			// This passes over end tags of nested elements such as </banner>.
			if(parser.getEventType() != XmlPullParser.START_TAG){
				continue;
			}

			String adUnitKey = OSUtil.isTablet() ? "android_tablet_adUnit" : "android_smartPhone_adUnit";
			boolean isTablet = OSUtil.isTablet();

			if("banner".equalsIgnoreCase(parser.getName())){

				for (int i = 0; i < parser.getAttributeCount(); i++){


					if(adUnitKey.equalsIgnoreCase(parser.getAttributeName(i))){
						if(isTablet){
							entry.getAdvertisement().setTabletBannerUnitId(parser.getAttributeValue(i));
						}else{
							entry.getAdvertisement().setSmartPhoneBannerUnitId(parser.getAttributeValue(i));
						}
					}

				}

			}else if("interstitial".equalsIgnoreCase(parser.getName())){

				for (int i = 0; i < parser.getAttributeCount(); i++){

					if(adUnitKey.equalsIgnoreCase(parser.getAttributeName(i))){
						if(isTablet){
							entry.getAdvertisement().setTabletInterstitialUnitId(parser.getAttributeValue(i));
						}else{
							entry.getAdvertisement().setSmartPhoneInterstitialUnitId(parser.getAttributeValue(i));
						}
					}

				}

			}

		}
	}

}
