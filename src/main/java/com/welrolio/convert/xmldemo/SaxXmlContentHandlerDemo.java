/*
 * Collects advertisement entries from an XML stream. Each ad element starts a fresh
 * AdvertiseEntity, text inside known child elements is copied into the matching fields, and the
 * entity is appended to the list when ad closes. tagName records which field the current text
 * belongs to and is cleared at every end tag, so text between elements is ignored. External
 * entities resolve to empty input.
 */
package com.welrolio.convert.xmldemo;

import com.welrolio.convert.entity.AdvertiseEntity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlContentHandlerDemo extends DefaultHandler {
	private String tagName = null; // 当前解析的元素标签
	private StringBuilder text = new StringBuilder(); // 当前元素的文本，可能分几段送来
	private List<AdvertiseEntity> advertiseEntities;
	private AdvertiseEntity advertiseEntity;

	/**
	 * 返回解析出的广告列表
	 * 
	 * @return
	 */

	public List<AdvertiseEntity> getAdvertiseEntities() {
		return this.advertiseEntities;
	}

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException {
		// Returning an empty source makes every external entity reference expand to nothing
		// instead of being fetched.
		return new InputSource(new StringReader(""));
	}

	// 文档开始解析调用的函数
	@Override
	public void startDocument() throws SAXException {
		// The list is recreated for each document, so reusing this handler for another parse
		// discards earlier results.
		advertiseEntities = new ArrayList<AdvertiseEntity>();

	}

	// 获取标签里面的内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// Text may arrive in several chunks, so the buffer accumulates them and the field is
			// rewritten with all the text so far. For example, after the chunks "ab" and "cd",
			// ad_title holds "abcd".
			text.append(ch, start, length);
			String data = text.toString();
			// Field tags must sit inside an ad element, because advertiseEntity is only created at
			// an ad start tag.
			if (tagName.equals("ad_id")) {
				advertiseEntity.setAd_id(data);
			} else if (tagName.equals("image_small")) {
				advertiseEntity.setImage_small(data);
			} else if (tagName.equals("image_big")) {
				advertiseEntity.setImage_big(data);
			} else if (tagName.equals("ad_content")) {
				advertiseEntity.setAd_content(data);
			} else if (tagName.equals("ad_title")) {
				advertiseEntity.setAd_titile(data);
			} else if (tagName.equals("ad_url")) {
				advertiseEntity.setAd_url(data);
			} else if (tagName.equals("ad_remark")) {
				advertiseEntity.setAd_remark(data);
			}

		}

	}

	// 元素开始调用的函数
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing the buffer at every start tag keeps one element's text from leaking into the
		// next element.
		text.setLength(0);

		// 判断开始标签
		if (localName.equals("ad")) {
			advertiseEntity = new AdvertiseEntity();
		}
		if (localName.equals("image")) {
			// An image element must carry a width attribute. A value other than big or small
			// leaves tagName as the last start or end tag set it.
			if (attributes.getValue("width").equals("big")) {
				tagName = "image_big";
			}else if (attributes.getValue("width").equals("small")) {
				tagName = "image_small";
			}
		}else {
			tagName = localName;
		}
	}

	// 元素结束时调用的函数
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// ad 元素结束时加入列表
		if (localName.equals("ad")) {
			advertiseEntities.add(advertiseEntity);
		}

		// Resetting here means whitespace between sibling elements is not appended to any field.
		tagName = null;
		
	}

}
