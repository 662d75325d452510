/*
 * Describes what winning grants: a type, an id used for vip prizes and a link used for link
 * prizes. Achievement.handlePrizeClick branches on the type and does nothing for none.
 */
package com.calletro.util.achievements;

import com.calletro.model.APLink;

public class Prize 
{
	public enum PrizeType 
	{
		none,
		vip,
		link,
	}
	
	protected String id;
	protected PrizeType type;
	protected APLink link;
	
	public String getId() {
		return id;
	}
	public void setId(String _id){
		id = _id;
	}
	
	public PrizeType getType() {
		return type;
	}
	public void setType(PrizeType _type){
		type = _type;
	}
	
	public APLink getLink() {
		return link;
	}
	public void setLink(APLink _link){
		link = _link;
	}
}
