/*
 * Formats an outgoing message by rendering a Velocity template. init loads templates into the
 * shared TemplateMsgStore and configures Velocity to read a template's text from its resource
 * name, so init must run before doFormat. doFormat reads channel, transaction code and direction
 * from the input KeyedCollection, looks up the template text for them, converts the collection to
 * plain maps and lists, and merges the string values into the template.
 */
package com.cydalio.ibs.comm.format.template;

import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.InvalidArgumentException;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.UnformatResult;
import com.ecc.format.define.FormatDefine;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class TemplateFormatter extends AbstractFormatter {
	// 报文中转换时做为判定根据的字段名，请在子类展示设定该名称
	protected String channelIdFieldName = "channelId";
	
	// 报文中标识业务码的字段名，请在子类展示设定该名称
	protected String tradeCodeFieldName = "trxCode";

	// 报文中标识上下文方向的字段名，请在子类展示设定该名称
	protected String isRequestFieldName = "isRequest";
	
	protected TemplateMsgStore msgStore;
	
	@SuppressWarnings("unchecked")
	public void init(String templatePath) {
		// TemplateMsgStore is a shared instance, so each init call loads templates into the same
		// store.
		msgStore = TemplateMsgStore.getInstance();
		msgStore.loadTemplate(templatePath);
		
		try {
			Properties prop = new Properties();
			// Velocity gets a single resource loader, so every template name is treated as
			// template text by StringResourceLoader.
			prop.put("resource.loader", "srs");
			prop.put("srs.resource.loader.public.name", "StringResourceLoader");
			prop.put("srs.resource.loader.class", "com.cydalio.ibs.comm.format.template.StringResourceLoader");
			Velocity.init(prop);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected Object doFormat(Object in, FormatDefine define, FormatContext bindContext) throws FormatException {
		KeyedCollection collection = (KeyedCollection) in;

		String channelId = (String) collection.get(this.channelIdFieldName);
		String trxCode = (String) collection.get(this.tradeCodeFieldName);
		// new Boolean(String) is true only for "true" in any case; a missing or other value means
		// a response.
		boolean isRequest = new Boolean((String)collection.get(this.isRequestFieldName));
		
		Map dataMap = keyedCollectionToMap((KeyedCollection)in);
		try {
			// The template text is chosen by channel, transaction code and direction.
			return parse (msgStore.doGetTemplateContent(channelId, trxCode, isRequest), dataMap,bindContext);
		} catch (Exception e) {
			// Every failure, including a missing template, is rethrown as code 0 with the cause
			// attached.
			throw new FormatException(0,"",e);
		}
		
	}

	@Override
	protected UnformatResult doUnformat(Object context, Object in,FormatDefine define, FormatContext bindContext) throws FormatException {
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	protected Map keyedCollectionToMap(KeyedCollection collection) {
		Map dataMap = new HashMap();
		
		for (Iterator it=collection.keySet().iterator();it.hasNext();) {
			String key = (String) it.next();
			try {
				DataElement element = collection.getDataElement(key);
				if (element instanceof KeyedCollection) {
					dataMap.put(key, keyedCollectionToMap((KeyedCollection)element));
				} else if (element instanceof IndexedCollection) {
					dataMap.put(key, indexedCollectionToList((IndexedCollection)element));
				} else {
					dataMap.put(key, collection.get(key));
				}
			} catch (InvalidArgumentException e) {
				continue;
			}
			
		}
		
		return dataMap;
	}
	
	@SuppressWarnings("unchecked")
	protected List indexedCollectionToList(IndexedCollection collection) {
		List dataList = new ArrayList();
		for (int i=0;i<collection.size();i++){
			// Each entry of an indexed collection must be a KeyedCollection, or the cast fails.
			KeyedCollection v = (KeyedCollection) collection.get(i);
			dataList.add(keyedCollectionToMap(v));
		}
		return dataList;
	}
			
	@SuppressWarnings("unchecked")
	protected String parse(String template, Map data, FormatContext bindContext) throws Exception {
		// The template string is passed as the resource name and read back by
		// StringResourceLoader, in UTF-8 whatever the formatter's encoding.
		Template velocityTemplate=Velocity.getTemplate(template, "UTF-8");
		VelocityContext context=new VelocityContext();
		for(Iterator iterator=data.keySet().iterator(); iterator.hasNext();){
			String key=(String)iterator.next();
			Object value=data.get(key);
			// A null value is placed as an empty string, so the template shows nothing instead of
			// the reference text.
			if(value==null) {
				value="";
			}
			// 仅字符串值放入模板上下文
			if (value instanceof java.lang.String){
				// E.g. "a<b&c" is placed as "a&lt;b&amp;c".
				value = StringUtils.replace((String)value, "&", "&amp;");
				// "&" is escaped first; escaping it after "<" would turn "&lt;" into "&amp;lt;".
				// Maps and lists are not placed, so templates see only top-level strings.
				value = StringUtils.replace((String)value, "<", "&lt;");
				value = StringUtils.replace((String)value, ">", "&gt;");
				context.put(key, value);
			} 
		}
		StringWriter writer=new StringWriter();
		velocityTemplate.merge(context,writer);
		return writer.toString();
	}

}
