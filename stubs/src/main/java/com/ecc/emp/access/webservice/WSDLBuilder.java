/*
 * Stand-in for the hosting framework's WSDL builder, written from this project's callers: a
 * document/literal WSDL 1.1 of a flow's operations, each with a request and a response element
 * holding its input and output fields (a field's data type gives its xsd type, else string; a list
 * <op><list> holds rows <op><list>ItemRef), one SOAP port at the target URL.
 */
package com.ecc.emp.access.webservice;

import java.util.Iterator;
import java.util.Map;

import com.ecc.emp.data.DataField;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.datatype.DataType;
import com.ecc.emp.flow.EMPBusinessLogic;
import com.ecc.emp.flow.EMPOperation;

public class WSDLBuilder {

	private String targetURL;

	private Map dataTypeDefs;

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public void setDataTypeDefs(Map dataTypeDefs) {
		this.dataTypeDefs = dataTypeDefs;
	}

	public String buildWSDLFromEMPBiz(EMPBusinessLogic logic) {
		String name = logic.getId();
		StringBuffer types = new StringBuffer();
		StringBuffer messages = new StringBuffer();
		StringBuffer portType = new StringBuffer();
		StringBuffer binding = new StringBuffer();
		for (Iterator it = logic.getOperations().values().iterator(); it.hasNext();) {
			EMPOperation op = (EMPOperation) it.next();
			String id = op.getId();
			element(types, id + "Request", "", op.getInput(), id);
			element(types, id + "Response", "", op.getOutput(), id);
			for (int i = 0; i < 2; i++) {
				String msg = id + (i == 0 ? "Request" : "Response");
				messages.append("<message name=\"").append(msg).append("\"><part name=\"body\" element=\"tns:")
						.append(msg).append("\"/></message>\n");
			}
			portType.append("<operation name=\"").append(id).append("\"><input message=\"tns:").append(id)
					.append("Request\"/><output message=\"tns:").append(id).append("Response\"/></operation>\n");
			binding.append("<operation name=\"").append(id).append("\"><soap:operation soapAction=\"").append(id)
					.append("\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<definitions name=\"" + name + "\" targetNamespace=\"urn:" + name
				+ "\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:tns=\"urn:"
				+ name + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n<types><xsd:schema targetNamespace=\"urn:" + name
				+ "\">\n" + types + "</xsd:schema></types>\n" + messages + "<portType name=\"" + name + "PortType\">\n"
				+ portType + "</portType>\n<binding name=\"" + name + "Binding\" type=\"tns:" + name
				+ "PortType\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n" + binding
				+ "</binding>\n<service name=\"" + name + "\"><port name=\"" + name + "Port\" binding=\"tns:" + name
				+ "Binding\"><soap:address location=\"" + targetURL + "\"/></port></service>\n</definitions>\n";
	}

	private void element(StringBuffer buf, String name, String occurs, KeyedCollection fields, String opId) {
		buf.append("<xsd:element name=\"").append(name).append("\"").append(occurs).append("><xsd:complexType><xsd:sequence>\n");
		for (int i = 0; i < fields.size(); i++) {
			Object item = fields.getDataElement(i);
			if (item instanceof DataField) {
				DataField field = (DataField) item;
				DataType type = dataTypeDefs == null ? null : (DataType) dataTypeDefs.get(field.getDataType());
				buf.append("<xsd:element name=\"").append(field.getName()).append("\" type=\"xsd:")
						.append(type == null ? "string" : type.getXsdType()).append("\" minOccurs=\"")
						.append(field.isRequired() ? 1 : 0).append("\"/>\n");
			} else if (item instanceof IndexedCollection) {
				String list = opId + ((IndexedCollection) item).getName();
				buf.append("<xsd:element name=\"").append(list).append("\" minOccurs=\"0\"><xsd:complexType><xsd:sequence>\n");
				element(buf, list + "ItemRef", " maxOccurs=\"unbounded\"", (KeyedCollection) ((IndexedCollection) item).getDataElement(), opId);
				buf.append("</xsd:sequence></xsd:complexType></xsd:element>\n");
			}
		}
		buf.append("</xsd:sequence></xsd:complexType></xsd:element>\n");
	}
}
