/*
 * SAX handler that builds one Book per book element, filling name and price from the text of child
 * elements with those names. The parser's callbacks drive it: startElement resets the text buffer
 * and records the tag, characters stores the buffered text, and endElement adds the finished book
 * and clears the tag.
 */
package com.welrolio.convert.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxXmlContentHandler extends DefaultHandler {
	private String tagName = null; // 当前解析的元素标签
	private StringBuilder text = new StringBuilder(); // 当前元素的文本，可能分几段送来
	private List<Book> books;
	private Book book;

	/**
	 * 返回解析出的汇率列表
	 * 
	 * @return
	 */

	public List<Book> getBooks() {
		// Null until startDocument runs; each parse starts a new list.
		return this.books;
	}

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException {
		// Every external entity resolves to empty input, so the parse never loads external files
		// or URLs.
		return new InputSource(new StringReader(""));
	}

	// 文档开始解析调用的函数
	@Override
	public void startDocument() throws SAXException {
		books = new ArrayList<Book>();

	}

	// 获取标签里面的内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			// Text may arrive in several chunks, so the full buffer is re-stored on each call. For
			// example, "Dol" then "lar" leaves name = "Dollar".
			text.append(ch, start, length);
			String data = text.toString();
			if (tagName.equals("name")) {
				book.setName(data);
			} else if (tagName.equals("price")) {
				book.setPrice(data);
			}

		}

	}

	// 元素开始调用的函数
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing here keeps text from a previous element out of this one.
		text.setLength(0);

		// 判断开始标签
		if (localName.equals("book")) {
			book = new Book();
		}
		tagName = localName;
	}

	// 元素结束时调用的函数
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// book 元素结束时加入列表
		if (localName.equals("book")) {
			books.add(book);
		}

		// Cleared so whitespace between elements is not written into the last field.
		tagName = null;
		
	}

}
