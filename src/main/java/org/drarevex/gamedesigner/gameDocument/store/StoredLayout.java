/*
 * Holds a layout's screen size and an ordered list of pieces, each pairing a component id with an
 * x and y location, and writes them into the document XML as an "lo" element. Pieces are added
 * with addLayoutPiece or removed by object, and addElement emits them in list order. copy gives
 * the new layout its own list. The file-name methods are present for the interface only: this
 * layout reports no file name and ignores any name set.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.game.utils.StringUtils;
import org.dom4j.Element;

public class StoredLayout extends Stored implements StoredFileName
	{
	private String screenHeight;
	private String screenWidth;
	private List<LayoutPiece> layoutPieces = new ArrayList<LayoutPiece>();

	/*---------------------------------------------------------------------------
		 *
		 * Constructors
		 *
		 *---------------------------------------------------------------------------*/
	public StoredLayout(String id,String type)
		{
		super(id, type);
		}


	/*---------------------------------------------------------------------------
		  *
		  * Public Methods
		  *
		  *---------------------------------------------------------------------------*/
	@Override
	public void addElement(Element element,int version) throws GameSetupException
		{
		Element layout = element.addElement("lo");
		addIdClass(layout);
		// The screen element is written only when the height is set; the width is written as it
		// stands, even if blank.
		if(StringUtils.isNotBlank(screenHeight))
			{
			Element screenXml = layout.addElement("sc");
			screenXml.addAttribute("sw", screenWidth);
			screenXml.addAttribute("sh", screenHeight);
			}
		// An empty piece list writes no "lps" element at all, so a layout without pieces has only
		// its id and screen data.
		if(!layoutPieces.isEmpty())
			{
			Element piecesEl = layout.addElement("lps");
			Iterator<LayoutPiece> iter = layoutPieces.iterator();
			while(iter.hasNext())
				{
				Element layoutEl = piecesEl.addElement("lp");
				LayoutPiece layoutPiece = iter.next();
				layoutEl.addAttribute("id",layoutPiece.getComponentId());
				layoutEl.addAttribute("x",Integer.toString(layoutPiece.getxLocation()));
				layoutEl.addAttribute("y",Integer.toString(layoutPiece.getyLocation()));
				}
			}
		}

	public void addLayoutPiece(String componentID,int x,int y)
		{
		LayoutPiece layoutPiece = new LayoutPiece(componentID,x,y);
		layoutPieces.add(layoutPiece);
		}

	@Override
	public StoredLayout copy()
		{
		StoredLayout newStored = new StoredLayout(getId(), getType());
		newStored.copyOriginal(this);
		newStored.screenHeight = screenHeight;
		newStored.screenWidth = screenWidth;
		
		// A fresh list is built, so adding or removing pieces on the copy leaves this layout's
		// list unchanged.
		List<LayoutPiece> newList = new ArrayList<LayoutPiece>();
		Iterator<LayoutPiece> iter = layoutPieces.iterator();
		while(iter.hasNext())
			{
			LayoutPiece layoutPiece = iter.next();
			newList.add(layoutPiece.copy());
			}
		newStored.setLayoutPieces(newList);
		return newStored;
		}


	@Override
	
	public String getFileName()
		{
		return "";
		}

	/**
	 * Returns the live list, so a caller's changes show up in the next addElement.
	 */
	public List<LayoutPiece> getLayoutPieces()
		{
		return layoutPieces;
		}
		
		
	public String getScreenWidth()
		{
		return screenWidth;
		}
	
	public String getScreenHeight()
		{
		return screenHeight;
		}

	/**
	 * Layouts have no file, so the given name is discarded.
	 */
	@Override
	
	public void setFileName(String fileName)
		{
		// no file
		}
	
	@Override
	
	public STORED_TYPE getStoredType()
		{
		return Stored.STORED_TYPE.LAYOUT;
		}
	
	public void removeLayoutPiece(LayoutPiece layoutPiece)
		{
		layoutPieces.remove(layoutPiece);
		}
	
	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public void setLayoutPieces(List<LayoutPiece> layoutPieces)
		{
		this.layoutPieces = layoutPieces;
		}
	
	public void setScreenHeight(String screenHeight)
		{
		this.screenHeight = screenHeight;
		}

	public void setScreenWidth(String screenWidth)
		{
		this.screenWidth = screenWidth;
		}

	}
