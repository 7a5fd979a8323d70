/*
 * SAX callback handler that turns RECORD elements of a region XML document into CascadeModel
 * objects, then into a tree. startElement opens a new model on each RECORD and starts a fresh text
 * buffer for every tag. characters appends text while a tag is open. endElement copies the
 * buffered text into the model field named by the last opened tag, and adds the model to a flat
 * list when RECORD closes. Once parsing ends, getDataList links that flat list into a parent/child
 * tree.
 */
package com.up.uparking.cascade.widget.helper;

import com.up.uparking.cascade.model.CascadeModel;
import com.up.uparking.cascade.model.ProvinceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用于解析地区编码
 */

public class XmlHandler extends DefaultHandler {
	/**
	 * 用于保存数据
	 */
	private StringBuilder sb;

	/**
	 * area_code	区域编码
	 * name	区域名称
	 * post_code	邮政编码
	 * father_code	上级编码，最上层为 0
	 */

	/**
	 * 用于保存解析出来的数据
	 */
	private List<CascadeModel> list = new ArrayList<>();

	// 用于确定当前节点
	CascadeModel model = null;
	ProvinceModel provinceModel = new ProvinceModel();
	private boolean flag = false;
	String currentTag = null;
	String currentValue = null;
	String nodeName = null;

	public XmlHandler() {
	}

	/**
	 * Builds the tree in a single pass, so a record is attached only if its parent came earlier in
	 * document order; otherwise it is skipped. For example, records 11 (father 0) then 1101
	 * (father 11) give one root with one child, but if 1101 came first it would be dropped. The
	 * children are appended to the models' own itemList, so a second call adds every child again.
	 */
	public List<CascadeModel> getDataList() {
		List<CascadeModel> arealist = new ArrayList<CascadeModel>();
		Map<String, CascadeModel> map = new HashMap<String, CascadeModel>();
		for (CascadeModel model : list) {
			if (model.getFather_code().equals("0")) {    //最上层
				arealist.add(model);
				map.put(model.getArea_code(), model);
			} else {   //有父级node,把父级node的itemlist里面添加当前node
				CascadeModel fatherModel = map.get(model.getFather_code());
				if (fatherModel == null) {
					continue;
				}
				if (fatherModel.getItemList() == null) {
					fatherModel.setItemList(new ArrayList<CascadeModel>());
				}
				fatherModel.getItemList().add(model);
				map.put(model.getArea_code(), model);
			}
		}

		return arealist;
	}

	/**
	 * 开始解析某个节点
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// characters collects text only while this is true, so whitespace after a closing tag is
		// ignored.
		flag = true;
		if (qName.equals("RECORD")) {
			model = new CascadeModel();
		}

		// 记录当前某个标签的开始
		currentTag = qName;
		// A new buffer per start tag keeps one field's text from leaking into the next.
		sb = new StringBuilder();

	};

	/**
	 * 用于保存某个字符串的值
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (!flag) {
			return;
		}

		sb.append(new String(ch, start, length));

	};

	/**
	 * 获取某个标签结束对应的字符串
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the flag here stops text between this closing tag and the next opening tag from
		// reaching the buffer.
		flag = false;
		if (qName.equals("RECORD")) {
			list.add(model);
		}

		// When RECORD closes, currentTag still names the record's last field and sb still holds
		// its text, so that field is simply set again with the same value.
		String value = sb.toString();
		//对单个节点完整的解析到 model
		switch (currentTag) {
		case "area_code":
			model.setArea_code(value);
			break;
		case "name":
			model.setName(value);
			break;
		case "post_code":
			model.setPost_code(value);
			break;
		case "father_code":
			model.setFather_code(value);
			break;
		}
	};

	/**
	 * 全部解析完成
	 */
	public void endDocument() throws SAXException {
		super.endDocument();
	};
}
