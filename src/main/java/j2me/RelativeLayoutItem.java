/*
 * Holds and evaluates one item's placement rule in a page's relative layout: anchoring to the
 * parent edges or center, a relation to another item by id, a percentage of another item's size,
 * wrap content, or custom. The set*Relation methods clear one axis's rule fields, set the one a
 * type string names, then recompute the owner's positionX and positionY. The paint getters resolve
 * the related item through the page and read its painted geometry, with isOnUse blocking re-entry
 * into this object. calculate*LayoutPosition infers the nearest rule from the owner's current
 * position, and the XML and JSON methods write rules that the readers replay through set*Relation.
 */
package j2me;

import com.google.gson.JsonObject;

import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.RelativeLayout;
import j2me.managers.IdGenerator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Horizontal rule fields and vertical rule fields sit side by side in one object. isCustom,
 * isWrapContent, percent, type, itemId, percentValue and objectProperty are read and reset by both
 * the horizontal and the vertical methods. Every id field uses -1 to mean no relation.
 */
public class RelativeLayoutItem {
    
    /**
     * The item being placed; almost every method dereferences it without a check, so it must be
     * set before use, and only getTreeBgColor tests it for null.
     */
    public ItemBase owner = null;
    /**
     * Chooses the axis for createPositionXML, readPositionXML, getDataJson and setDataJson; the
     * layout, paint and set methods do not read it.
     */
    public boolean isVertical = false;
    
    /**
     * Dash pattern for relationPen, alternating 3-unit dashes and gaps, shared by every instance.
     */
    public static float[] Dashes     = new float[] {3.0f,3.0f,3.0f,3.0f,3.0f};
    /**
     * Solid stroke, 2 wide, used for margin lines; paintRelativeLayoutLines leaves it set on the
     * Graphics when it returns.
     */
    public static BasicStroke normalPen = new BasicStroke(2,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    /**
     * Dashed stroke, 3 wide, with miter limit 3 and dash phase 0, used for guide lines to a
     * related item or to the layout's center.
     */
    public static BasicStroke relationPen = new BasicStroke(3,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,3,Dashes,0);
    /**
     * Id passed to the last set*Relation call; getRelationItemId falls back to it when no relation
     * field is set, and neither removeAllReletionWithItem nor refreshRelationItemIds changes it.
     */
    public int itemId;
    public boolean isCustom = false;
    /**
     * When set, the size getters take the owner's wrap-content size and ignore the margin, and the
     * serializers omit the margin.
     */
    public boolean isWrapContent = false;
    /**
     * Last type string stored by a set or calculate call; the serializers do not read it and
     * derive the type from the flags through get*RelationType.
     */
    public String type = "";
    /**
     * Id of the item whose size a percent rule scales; -1 when no percent rule is active.
     */
    public int percent = -1;
    /**
     * Percentage applied to the related item's width or height; the serializers write it only when
     * above 0.
     */
    public int percentValue = 0;
    /**
     * "Width" or "Height" selects which dimension of the related item a percent rule reads; any
     * other value leaves the result at -1, so the getters fall back to the owner's stored values.
     */
    public String objectProperty = "";
    
    public boolean alignParentLeft = false;
    public boolean alignParentRight = false; 
    public boolean centerHorizontal = false;  
    public int toRightOf = -1;
    public int toLeftOf = -1;
    public int below = -1;
    public int above = -1;  
    public int alignHorizontalCenter = -1;
    /**
     * Kept as a string and converted through MAIN.instance.getFlexValue on each read; "0" is the
     * value the serializers leave out.
     */
    public String marginHorizontal = "0";  
        
    public boolean alignParentTop = false;
    public boolean alignParentBottom = false; 
    public boolean centerVertical = false;
    public int alignTop = -1;
    public int alignBottom = -1;  
    public int alignLeft = -1;
    public int alignRight = -1;  
    public int alignVerticalCenter = -1;  
    public String marginVertical = "0";
    /**
     * Set while this object asks a related item for its geometry, so a call that comes back into
     * this same object skips the relation branch and uses the owner's stored value; each paint
     * getter clears it before returning.
     */
    public boolean isOnUse = false;   
    
    /**
     * Only wires the owner and the axis; with every rule unset, the paint getters return the
     * owner's stored position and size, or 0 size when the owner is gone.
     */
    public RelativeLayoutItem(ItemBase owner, boolean isVertical)
    {
        this.owner = owner;
        this.isVertical = isVertical;
        
    }

    /**
     * True when id is the owner's own id or the target of a horizontal relation; the percent
     * target is not checked.
     */
    public boolean isThereAnyHorizontalRelation(int id)
    {
        boolean ret = false;
        ret = ret || (owner.id == id);
        ret = ret || (toRightOf == id);
        ret = ret || (toLeftOf == id);
        ret = ret || (alignLeft == id);
        ret = ret || (alignRight == id);
        ret = ret || (alignHorizontalCenter == id);
        return ret;
    }

    /**
     * Vertical counterpart of isThereAnyHorizontalRelation, with the same own-id match and no
     * check of the percent target.
     */
    public boolean isThereAnyVerticalRelation(int id)
    {
        boolean ret = false;
        ret = ret || (owner.id == id);
        ret = ret || (below == id);
        ret = ret || (above == id);
        ret = ret || (alignTop == id);
        ret = ret || (alignBottom == id);
        ret = ret || (alignVerticalCenter == id);
        return ret;
    }
    
    /**
     * Resets to -1 every relation field on both axes, plus percent, that points at id, so that
     * part of the rule behaves as unset; parent-alignment flags, type and itemId stay as they are.
     */
    public void removeAllReletionWithItem(int id)
    {
        if (toRightOf == id)
        {
            toRightOf = -1;
        }
        if (toLeftOf == id)
        {
            toLeftOf = -1;

        }
        if (alignLeft == id)
        {
            alignLeft = -1;

        }
        if (alignRight == id)
        {
            alignRight = -1;

        }
        if (alignHorizontalCenter == id)
        {
            alignHorizontalCenter = -1;

        }
        if (below == id)
        {
            below = -1;

        }
        if (above == id)
        {
            above = -1;

        }
        if (alignTop == id)
        {
            alignTop = -1;

        }
        if (alignBottom == id)
        {
            alignBottom = -1;

        }
        if (alignVerticalCenter == id)
        {
            alignVerticalCenter = -1;

        }
        if (percent == id)
        {
            percent = -1;

        }
    }
    
    /**
     * Passes each set relation id through the id generator's getNewIdIfChange for GENERATOR_OBJECT
     * and stores the answer; fields at -1 are skipped, so the no-relation marker is never looked
     * up.
     */
    public void refreshRelationItemIds()
    {
        if (toRightOf != -1)
        {
            toRightOf = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, toRightOf);
        }
        if (toLeftOf != -1)
        {
            toLeftOf = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, toLeftOf);

        }
        if (alignLeft != -1)
        {
            alignLeft = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, alignLeft);

        }
        if (alignRight != -1)
        {
            alignRight = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, alignRight);

        }
        if (alignHorizontalCenter != -1)
        {
            alignHorizontalCenter = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT,alignHorizontalCenter);

        }
        if (below != -1)
        {
            below = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, below);

        }
        if (above != -1)
        {
            above = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, above);

        }
        if (alignTop != -1)
        {
            alignTop = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, alignTop);

        }
        if (alignBottom != -1)
        {
            alignBottom = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, alignBottom);

        }
        if (alignVerticalCenter != -1)
        {
            alignVerticalCenter = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, alignVerticalCenter);

        }
        if (percent != -1)
        {
            percent = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, percent);

        }
    }
    
    /**
     * Converts the string margin on every call instead of keeping a cached int.
     */
    public int getMarginVertical()
    {
        return MAIN.instance.getFlexValue(marginVertical);
    }
    
    public int getMarginHorizontal()
    {
        return MAIN.instance.getFlexValue(marginHorizontal);
    }
    
    /**
     * Resolves the owner's x by the first matching rule: custom, parent left, parent right, parent
     * center, then a relation to another item. With page x 0, layout width 320, owner width 100
     * and margin 10, alignParentRight gives 0+320-100-10 = 210; toRightOf an item at x 50 with
     * width 80 gives 50+80+10 = 140. When no branch yields a value, the owner's stored positionX
     * is returned.
     */
    public int getPaintPositionX()
    {   
        int marginHorizontal = 0;
        // A gone owner gets no horizontal margin.
        if (owner.getGone() == false)
            marginHorizontal = getMarginHorizontal();
        
        // An owner outside a page measures from 0.
        int ownerPagePositionX = 0;
        if(owner.page != null)
            ownerPagePositionX = owner.page.positionX;
        
        // Looked up before the branch choice, although the parent-relative branches do not use it.
        ItemBase tmpItem = getRelationHorizontalItem();
        int ret = -1;
        if(isCustom)
        {
          ret = ownerPagePositionX + marginHorizontal;
        }
        else if (alignParentLeft)
        {
            ret = ownerPagePositionX + marginHorizontal;
        }
        else if (alignParentRight)
        {
            ret = ownerPagePositionX + owner.getRelativeWidth() - owner.getPaintWidth() - marginHorizontal;
        }
        else if (centerHorizontal)
        {
            // The margin shifts the centered position: layout width 320, owner width 100 and
            // margin 0 give 0+0+110 = 110.
            ret = ownerPagePositionX + marginHorizontal + (owner.getRelativeWidth() - owner.getPaintWidth()) / 2;
        }
        else if (tmpItem != null && isOnUse == false)
        {
            isOnUse = true;

            // When several relation fields are set, this order decides: alignRight, alignLeft,
            // alignHorizontalCenter, toRightOf, toLeftOf, then percent.
            if (alignRight != -1)
            {
                ret = tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() - owner.getPaintWidth() - marginHorizontal;
            }
            else if (alignLeft != -1)
            {
                ret = tmpItem.getPaintPositionX() + marginHorizontal;
            }
            else if (alignHorizontalCenter != -1)
            {
                // Centers the owner on the related item, then shifts it left by the margin: item
                // at 50 with width 80, owner width 40 and margin 0 give 50+20 = 70.
                ret = tmpItem.getPaintPositionX() + (tmpItem.getPaintWidth() - owner.getPaintWidth()) / 2 - marginHorizontal;
            }
            else if (toRightOf != -1)
            {
                ret = tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() + marginHorizontal;
            }
            else if (toLeftOf != -1)
            {
                ret = tmpItem.getPaintPositionX() - owner.getPaintWidth() - marginHorizontal;
            }
            else if(percent != -1)
            {
                // Only the scaled dimension is produced, with no offset added: a related width of
                // 200 at 25 percent gives 50.
                if(objectProperty.compareTo("Width") == 0)
                {
                    ret = (tmpItem.getPaintWidth() * percentValue) / 100;
                }
                else if(objectProperty.compareTo("Height") == 0)
                {
                    ret = (tmpItem.getPaintHeight() * percentValue) / 100;
                }
            }
        }
        // Cleared on every path, so the next call can follow relations again.
        isOnUse = false;
        // -1 is the no-result marker, so the owner's stored x stays in force when no rule applied.
        if (ret == -1)
            return owner.positionX;
        else
            return ret;
    }
    
    /**
     * Vertical twin of getPaintPositionX with the same precedence. With page y 0, layout height
     * 480, owner height 40 and margin 20, alignParentBottom gives 0+480-40-20 = 420; below an item
     * at y 100 with height 30 gives 100+30+20 = 150.
     */
    public int getPaintPositionY()
    {
        int marginVertical = 0;
        if (owner.getGone() == false)
            marginVertical = getMarginVertical();

        int ownerPagePositionY = 0;
        if(owner.page != null)
            ownerPagePositionY = owner.page.positionY;
        
        ItemBase tmpItem = getRelationVerticalItem();
        int ret = -1;
        if(isCustom)
        {
          ret = ownerPagePositionY + marginVertical;
        }
        else if (alignParentTop)
        {
            ret = ownerPagePositionY + marginVertical;
        }
        else if (alignParentBottom)
        {
            ret = ownerPagePositionY + owner.getRelativeHeight() - owner.getPaintHeight() - marginVertical;
        }
        else if (centerVertical)
        {
            ret = ownerPagePositionY + marginVertical + (owner.getRelativeHeight() - owner.getPaintHeight()) / 2;
        }
        else if (tmpItem != null && isOnUse == false)
        {
            isOnUse = true;

            if (alignBottom != -1)
            {
                ret = tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() - owner.getPaintHeight() - marginVertical;
            }
            else if (alignTop != -1)
            {
                ret = tmpItem.getPaintPositionY() - marginVertical;
            }
            else if (alignVerticalCenter != -1)
            {
                ret = tmpItem.getPaintPositionY() + (tmpItem.getPaintHeight() - owner.getPaintHeight()) / 2 - marginVertical;
            }
            else if (below != -1)
            {
                ret = tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() + marginVertical;
            }
            else if (above != -1)
            {
                // Places the owner's bottom edge the margin above the related item's top.
                ret = tmpItem.getPaintPositionY() - owner.getPaintHeight() - marginVertical;
            }
            else if(percent != -1)
            {
                if(objectProperty.compareTo("Width") == 0)
                {
                    ret = (tmpItem.getPaintWidth() * percentValue) / 100;
                }
                else if(objectProperty.compareTo("Height") == 0)
                {
                    ret = (tmpItem.getPaintHeight() * percentValue) / 100;
                }
            }
        }
        isOnUse = false;
        if (ret == -1)
            return owner.positionY;
        else
            return ret;
    }
    
    /**
     * Computes a right-edge coordinate by the same rule precedence plus a wrap-content case, then
     * returns it minus the owner's positionX. A gone owner gets 0, and no matching rule gives the
     * stored width. Example: page x 0, layout width 320, margin 10, owner at x 210 with
     * alignParentRight gives 0+320-10 = 310, so the width is 310-210 = 100.
     */
    public int getPaintWidth()
    {
        int marginHorizontal = getMarginHorizontal();

        int ret = -1;
        
        int ownerPagePositionX = 0;
        if(owner.page != null)
            ownerPagePositionX = owner.page.positionX;
        
        ItemBase tmpItem = getRelationHorizontalItem();
        
        if (isCustom)
        {
            // With custom, the width comes out as page x plus the margin, so the margin string
            // carries the size: page x 0 and margin 120 give width 120.
            ret = owner.positionX + ownerPagePositionX + marginHorizontal;
        }
        else if (isWrapContent)
        {
            // Uses no margin; the width equals getWrapContentWidth.
            ret = owner.positionX + owner.getWrapContentWidth();
        }
        else if (alignParentLeft)
        {
            ret = owner.positionX + ownerPagePositionX + marginHorizontal;
        }
        else if (alignParentRight)
        {
            ret = ownerPagePositionX + owner.getRelativeWidth() - marginHorizontal;
        }
        else if (centerHorizontal)
        {
            ret = ownerPagePositionX + marginHorizontal + owner.getRelativeWidth() / 2;
        }
        else if (tmpItem != null && isOnUse == false)
        {
            // Related items are read through their raw positionX here, not their painted x as in
            // getPaintPositionX.
            isOnUse = true;

            if (alignRight != -1)
            {
                ret = tmpItem.positionX + tmpItem.getPaintWidth() - marginHorizontal;
            }
            else if (alignLeft != -1)
            {
                ret = tmpItem.positionX + marginHorizontal;
            }
            else if (alignHorizontalCenter != -1)
            {
                ret = tmpItem.positionX + tmpItem.getPaintWidth() / 2 - marginHorizontal;
            }
            else if (toRightOf != -1)
            {
                ret = tmpItem.positionX + tmpItem.getPaintWidth() + marginHorizontal;
            }
            else if (toLeftOf != -1)
            {
                ret = tmpItem.positionX - marginHorizontal;
            }
            else if(percent != -1)
            {
                if(objectProperty.compareTo("Width") == 0)
                {
                    // The right edge is the scaled dimension past the owner's x, minus the margin:
                    // related width 200 at 25 percent, owner x 10 and margin 4 give 50+10-4 = 56,
                    // so the width is 46.
                    ret = ((tmpItem.getPaintWidth() * percentValue) / 100) + owner.positionX - marginHorizontal;
                }
                else if(objectProperty.compareTo("Height") == 0)
                {
                    ret = ((tmpItem.getPaintHeight() * percentValue) / 100) + owner.positionX - marginHorizontal;
                }
            }
        }
        isOnUse = false;
        
        // Gone is tested only after the rule has been evaluated, so related items are still
        // queried for a gone owner.
        if(owner.getGone() == false)
        {
            if (ret == -1)
                return owner.width;
            else
                return ret - owner.positionX;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Height counterpart of getPaintWidth, producing a bottom-edge coordinate and subtracting
     * positionY. Example: page y 0, layout height 480, margin 20, owner at y 420 with
     * alignParentBottom gives 480-20 = 460, so the height is 40.
     */
    public int getPaintHeight()
    {
        int marginVertical = getMarginVertical();

        int ret = -1;
        
        int ownerPagePositionY = 0;
        if(owner.page != null)
            ownerPagePositionY = owner.page.positionY;
        
        ItemBase tmpItem = getRelationVerticalItem();
        if (isCustom)
        {
            ret = owner.positionY + ownerPagePositionY + marginVertical;
        }
        else if (isWrapContent)
        {
            // Uses no margin; the height equals getWrapContentHeight.
            ret = owner.positionY + owner.getWrapContentHeight();
        }
        else if (alignParentTop)
        {
            ret = owner.positionY + ownerPagePositionY + marginVertical;
        }
        else if (alignParentBottom)
        {
            ret = ownerPagePositionY + owner.getRelativeHeight() - marginVertical;
        }
        else if (centerVertical)
        {
            ret = ownerPagePositionY + marginVertical + owner.getRelativeHeight() / 2;
        }
        else if (tmpItem != null && isOnUse == false)
        {
            isOnUse = true;

            if (alignBottom != -1)
            {
                ret = tmpItem.positionY + tmpItem.getPaintHeight() - marginVertical;
            }
            else if (alignTop != -1)
            {
                ret = tmpItem.positionY - marginVertical;
            }
            else if (alignVerticalCenter != -1)
            {
                ret = tmpItem.positionY + tmpItem.getPaintHeight() / 2 - marginVertical;
            }
            else if (below != -1)
            {
                ret = tmpItem.positionY + tmpItem.getPaintHeight() + marginVertical;
            }
            else if (above != -1)
            {
                ret = tmpItem.positionY - marginVertical;
            }
            else if(percent != -1)
            {
                if(objectProperty.compareTo("Width") == 0)
                {
                    ret = ((tmpItem.getPaintWidth() * percentValue) / 100) + owner.positionY - marginVertical;
                }
                else if(objectProperty.compareTo("Height") == 0)
                {
                    ret = ((tmpItem.getPaintHeight() * percentValue) / 100) + owner.positionY - marginVertical;
                }
            }
        }
        isOnUse = false;
        
        if (owner.getGone() == false)
        {
            if (ret == -1)
                return owner.height;
            else
                return ret - owner.positionY;
        }
        else
        {
            return 0;
        }
    }
    
    
    /**
     * Infers the vertical rule from where the owner sits. It measures the gap to the layout's top,
     * the offset from the centered position, the gap to the bottom, and the page's nearest-item
     * difference, then keeps the smallest, testing top, center, bottom and item in that order, so
     * ties go to the earlier one. Example: page y 0, layout height 480, owner at y 100 with height
     * 40 give top 100, center |100+(40-480)/2| = 120 and bottom 480-140 = 340. An item difference
     * of 8 wins; one of 200 lets top win with margin 100.
     */
    public void calculateVerticalLayoutPosition()
    {
        // An owner without a relative layout keeps its current rule.
        if(owner.relativeLayout == null)
            return;
        
        // Negative gaps clamp to 0, so an owner pushed past the top counts as touching it.
        int topMargin = owner.positionY - owner.page.positionY;
        if(topMargin < 0)
            topMargin = 0;
        
        // Distance from the y the owner would take if centered; the sign is dropped for the
        // comparison and kept for the stored margin.
        int centerMargin = owner.positionY - owner.page.positionY + (owner.getPaintHeight() - owner.getRelativeHeight()) / 2;
        if(centerMargin < 0)
            centerMargin *= -1;
        
        int bottomMargin = owner.getRelativeHeight() - (owner.positionY - owner.page.positionY + owner.getPaintHeight());
        
        if(bottomMargin < 0)
            bottomMargin = 0;
        
        // The page answers as "key,id|difference"; when it returns null, the fallback leaves the
        // key part empty and uses 20000 as the difference.
        String ret = owner.page.getVerticalDifFromItem(owner);
        if(ret == null)
            ret = "|20000";
        
        String[] arr = MAIN.split(ret, '|');
        
        // The signed difference becomes the margin if the item relation wins; its absolute value
        // is what gets compared.
        int minDifOrg = Integer.parseInt(arr[1]);
                
        int minDif = Integer.parseInt(arr[1]);
        if(minDif < 0)
            minDif *= -1;
                
        // All vertical rule fields and the shared custom, wrap and percent fields are reset before
        // one branch sets a single rule.
        isWrapContent = false;
        
        isCustom = false;
        
        percent = -1;
        
        below = -1;
        above = -1;
        
        alignTop = -1;
        alignBottom = -1;
        alignVerticalCenter = -1;
        
        alignParentTop = false;
        alignParentBottom = false; 
        centerVertical = false;
        
        if(topMargin <= centerMargin && topMargin <= bottomMargin && topMargin <= minDif)
        {
            type = ItemBase.ALIGN_PARENT_TOP;
            alignParentTop = true;
            marginVertical = topMargin + "";
        }
        else if(centerMargin <= topMargin && centerMargin <= bottomMargin && centerMargin <= minDif)
        {
            type = ItemBase.CENTER_VERTICAL;
            centerVertical = true;
            // The signed center offset is stored so that getPaintPositionY adds (layout height -
            // owner height)/2 back and lands on the same y: -120 + 220 = 100.
            marginVertical = owner.positionY - owner.page.positionY + (owner.getPaintHeight() - owner.getRelativeHeight()) / 2 + "";
        }
        else if(bottomMargin <= topMargin && bottomMargin <= centerMargin && bottomMargin <= minDif)
        {
            type = ItemBase.ALIGN_PARENT_BOTTOM;
            alignParentBottom = true;
            // getPaintPositionY subtracts this gap from layout height minus owner height, which
            // gives back the current y.
            marginVertical = bottomMargin + "";
        }
        else if(minDif <= topMargin && minDif <= centerMargin && minDif <= bottomMargin)
        {
            marginVertical = minDifOrg +"";
           
            // Splits "key,id" into the relation key and the target item id.
            arr = MAIN.split(arr[0],',');

            String alignmentKey = arr[0];
            int objId = Integer.parseInt(arr[1]);
            
            // A key that matches none of the five vertical relations leaves only the margin set,
            // so the getters fall back to the owner's stored position.
            if(alignmentKey.compareTo(ItemBase.BELOW) == 0)
            {
                type = ItemBase.BELOW;
                below = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ABOVE) == 0)
            {
                type = ItemBase.ABOVE;
                above = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_TOP) == 0)
            {
                type = ItemBase.ALIGN_TOP;
                alignTop = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_BOTTOM) == 0)
            {
                type = ItemBase.ALIGN_BOTTOM;
                alignBottom = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_VERTICAL_CENTER) == 0)
            {
                type = ItemBase.ALIGN_VERTICAL_CENTER;
                alignVerticalCenter = objId;
            }
        }
    }

            
    /**
     * Horizontal counterpart of calculateVerticalLayoutPosition, with the same test order and tie
     * rule. The left and right gaps use owner.positionX directly, while the center offset
     * subtracts the page's x and adds 1 before halving. Example: page x 0, layout width 320, owner
     * at x 20 with width 100 give left 20, center |20+(100-320+1)/2| = |20-109| = 89 and right
     * 320-120 = 200, so without a closer item alignParentLeft wins with margin 20.
     */
    public void calculateHorizontalLayoutPosition()
    {
        if(owner.relativeLayout == null)
            return;
        
        int leftMargin = owner.positionX;
        if(leftMargin < 0)
            leftMargin = 0;
        
        int centerMargin = owner.positionX - owner.page.positionX + (owner.getPaintWidth() - owner.getRelativeWidth() + 1) / 2;
        if(centerMargin < 0)
            centerMargin *= -1;
        
        int rightMargin = owner.getRelativeWidth() - (owner.positionX + owner.getPaintWidth());
        
        if(rightMargin < 0)
            rightMargin = 0;
        
        String ret = owner.page.getHorizontalDifFromItem(owner);
        if(ret == null)
            ret = "|20000";
        
        String[] arr = MAIN.split(ret, '|');
        
        int minDifOrg = Integer.parseInt(arr[1]);
        
        int minDif = Integer.parseInt(arr[1]);
        if(minDif < 0)
            minDif *= -1;
        
        isWrapContent = false;
        
        isCustom = false;
        
        percent = -1;
        
        toRightOf = -1;
        toLeftOf = -1;
        
        alignLeft = -1;
        alignRight = -1;
        alignHorizontalCenter = -1;
        
        alignParentLeft = false;
        alignParentRight = false; 
        centerHorizontal = false;
        
        if(leftMargin <= centerMargin && leftMargin <= rightMargin && leftMargin <= minDif)
        {
            type = ItemBase.ALIGN_PARENT_LEFT;
            alignParentLeft = true;
            marginHorizontal = leftMargin + "";
        }
        else if(centerMargin <= leftMargin && centerMargin <= rightMargin && centerMargin <= minDif)
        {
            type = ItemBase.CENTER_HORIZONTAL;
            centerHorizontal = true;
            // The stored margin omits the +1, so getPaintPositionX reverses it: 20+(100-320)/2 =
            // -90, and -90+110 = 20.
            marginHorizontal = owner.positionX - owner.page.positionX + (owner.getPaintWidth() - owner.getRelativeWidth()) / 2 + "";
        }
        else if(rightMargin <= leftMargin && rightMargin <= centerMargin && rightMargin <= minDif)
        {
            type = ItemBase.ALIGN_PARENT_RIGHT;
            alignParentRight = true;
            marginHorizontal = rightMargin + "";
        }
        else if(minDif <= leftMargin && minDif <= centerMargin && minDif <= rightMargin)
        {
            // As in the vertical case, the signed difference becomes the margin.
            marginHorizontal = minDifOrg +"";
           
            arr = MAIN.split(arr[0],',');
            String  alignmentKey = arr[0];
            int objId = Integer.parseInt(arr[1]);
            
            // A key that matches none of the five horizontal relations leaves only the margin set.
            if(alignmentKey.compareTo(ItemBase.TO_RIGHT_OF) == 0)
            {
                type = ItemBase.TO_RIGHT_OF;
                toRightOf = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.TO_LEFT_OF) == 0)
            {
                type = ItemBase.TO_LEFT_OF;
                toLeftOf = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_LEFT) == 0)
            {
                type = ItemBase.ALIGN_LEFT;
                alignLeft = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_RIGHT) == 0)
            {
                type = ItemBase.ALIGN_RIGHT;
                alignRight = objId;
            }
            else if(alignmentKey.compareTo(ItemBase.ALIGN_HORIZONTAL_CENTER) == 0)
            {
                type = ItemBase.ALIGN_HORIZONTAL_CENTER;
                alignHorizontalCenter = objId;
            }
        }
    }

    /**
     * Turns the item into its id, using -1 for null, and delegates.
     */
    public void setVerticalRelation(String type,ItemBase item, String marginVertical, int percentValue, String objectProperty)
    {
        int itemId = -1;
        if(item != null)
            itemId = item.getId();
        setVerticalRelation(type, itemId, marginVertical, percentValue, objectProperty);
    }
    
    /**
     * A null margin returns before any field changes. Otherwise every vertical rule field and the
     * shared custom, wrap and percent fields are cleared, the field named by type is set, the
     * margin is stored, and only then are the owner's coordinates recomputed, so the getters see
     * the new rule.
     */
    public void setVerticalRelation(String type,int itemId, String marginVertical, int percentValue, String objectProperty)
    {
        if(marginVertical == null)
             return;
        
        this.itemId = itemId;
        this.type = type;
        this.percentValue = percentValue;
        this.objectProperty = objectProperty;
        
        isCustom = false;
        isWrapContent = false;

        percent = -1;
        
        below   = -1;
        above   = -1;
        
        alignTop = -1;
        alignBottom = -1;
        alignVerticalCenter = -1;
        
        alignParentTop = false;
        alignParentBottom = false; 
        centerVertical = false;
        
        // The three parent types are exclusive; each remaining check sets its own field when type
        // equals its constant. A type matching none leaves no rule, which getVerticalRelationType
        // then reports as CUSTOM.
        if(type.compareTo(ItemBase.ALIGN_PARENT_TOP) == 0)
            alignParentTop = true;
        else  if(type.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) == 0)
            alignParentBottom = true;
        else  if(type.compareTo(ItemBase.CENTER_VERTICAL) == 0)
            centerVertical = true;
        else
        {
            if(type.compareTo(ItemBase.ABOVE) == 0)
            {
                above = itemId;
            }
            if(type.compareTo(ItemBase.BELOW) == 0)
            {
                below = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_TOP) == 0)
            {
                alignTop = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_BOTTOM) == 0)
            {
                alignBottom = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_VERTICAL_CENTER) == 0)
            {
                alignVerticalCenter = itemId;
            }
            if(type.compareTo(ItemBase.CUSTOM) == 0)
            {
                isCustom = true;
            }  
            if(type.compareTo(ItemBase.WRAPCONTENT) == 0)
            {
                isWrapContent = true;
            }      
            if(type.compareTo(ItemBase.PERCENT) == 0)
            {
                // For a percent rule, the passed id becomes the percent target.
                percent = itemId;
            }
        }
        this.marginVertical = marginVertical;
    
        // X is computed before Y, each from whichever rule fields of this object are set; an axis
        // with no rule keeps the owner's stored value.
        owner.positionX = getPaintPositionX();
        owner.positionY = getPaintPositionY();
    }
    
    /**
     * Returns type, target id, margin, percent value and object property as strings, in that
     * order; the id comes from getRelationItemId, which checks the horizontal fields first.
     */
    public Vector getVerticalRelation()
    {
        Vector ret = new Vector();
        ret.add(type);
        ret.add(getRelationItemId()+"");
        ret.add(marginVertical);
        ret.add(percentValue+"");
        ret.add(objectProperty);
        return ret;
    }
    /**
     * Same layout as getVerticalRelation, with the horizontal margin third.
     */
    public Vector getHorizontalRelation()
    {
        Vector ret = new Vector();
        ret.add(type);
        ret.add(getRelationItemId()+"");
        ret.add(marginHorizontal);
        ret.add(percentValue+"");
        ret.add(objectProperty);
        return ret;
    }
    
    /**
     * Returns the first set relation id, checking horizontal fields, then vertical fields, then
     * percent; otherwise it returns itemId, which may be -1.
     */
    public int getRelationItemId()
    {
        if(toRightOf != -1)
            return toRightOf;
        else if(toLeftOf != -1)
            return toLeftOf;
        else if(alignLeft != -1)
            return alignLeft;
        else if(alignRight != -1)
            return alignRight;
        else if(alignHorizontalCenter != -1)
            return alignHorizontalCenter;
        else if(below != -1)
            return below;
        else if(above != -1)
            return above;
        else if(alignTop != -1)
            return alignTop;
        else if(alignBottom != -1)
            return alignBottom;
        else if(alignVerticalCenter != -1)
            return alignVerticalCenter;
        else if(percent != -1)
            return percent;
        
        return itemId;
    }
    
    public void setHorizontalRelation(String type,ItemBase item, String marginHorizontal, int percentValue, String objectProperty)
    {
        int itemId = -1;
        if(item != null)
            itemId = item.getId();
        setHorizontalRelation(type, itemId, marginHorizontal, percentValue, objectProperty);
    }
    
    public void setHorizontalRelation(String type,int itemId,String marginHorizontal, int percentValue, String objectProperty)
    {
        if(marginHorizontal == null)
             return;
        
        this.itemId = itemId;
        this.type = type;
        this.percentValue = percentValue;
        this.objectProperty = objectProperty;
        
        isCustom = false;
        isWrapContent = false;

        percent = -1;
        
        toRightOf   = -1;
        toLeftOf    = -1;
        
        alignLeft = -1;
        alignRight = -1;
        alignHorizontalCenter = -1;
        
        alignParentLeft = false;
        alignParentRight = false; 
        centerHorizontal = false;
        
        if(type.compareTo(ItemBase.ALIGN_PARENT_LEFT) == 0)
            alignParentLeft = true;
        else  if(type.compareTo(ItemBase.ALIGN_PARENT_RIGHT) == 0)
            alignParentRight = true;
        else  if(type.compareTo(ItemBase.CENTER_HORIZONTAL) == 0)
            centerHorizontal = true;
        else
        {
            if(type.compareTo(ItemBase.TO_RIGHT_OF) == 0)
            {
                toRightOf = itemId;
            }
            if(type.compareTo(ItemBase.TO_LEFT_OF) == 0)
            {
                toLeftOf = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_LEFT) == 0)
            {
                alignLeft = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_RIGHT) == 0)
            {
                alignRight = itemId;
            }
            if(type.compareTo(ItemBase.ALIGN_HORIZONTAL_CENTER) == 0)
            {
                alignHorizontalCenter = itemId;
            }
            if(type.compareTo(ItemBase.CUSTOM) == 0)
            {
                isCustom = true;
            }
            if(type.compareTo(ItemBase.WRAPCONTENT) == 0)
            {
                isWrapContent = true;
            }  
            if(type.compareTo(ItemBase.PERCENT) == 0)
            {
                percent = itemId;
            }
        }
        this.marginHorizontal = marginHorizontal;
        
        owner.positionX = getPaintPositionX();
        owner.positionY = getPaintPositionY();
    }

    /**
     * Derives the type from the flags rather than from the stored type string. Wrap content takes
     * precedence, then the parent flags, then relations, then percent; anything else, including
     * isCustom, reports CUSTOM.
     */
    public String getVerticalRelationType()
    {
        if(isWrapContent)
            return ItemBase.WRAPCONTENT;
            
        if(alignParentTop)
            return ItemBase.ALIGN_PARENT_TOP;
        if(alignParentBottom)
            return ItemBase.ALIGN_PARENT_BOTTOM;
        if(centerVertical)
            return ItemBase.CENTER_VERTICAL;
        
        if(above != -1)
            return ItemBase.ABOVE;
        if(below != -1)
            return ItemBase.BELOW;
        if(alignTop != -1)
            return ItemBase.ALIGN_TOP;
        if(alignBottom != -1)
            return ItemBase.ALIGN_BOTTOM;
        if(alignVerticalCenter != -1)
            return ItemBase.ALIGN_VERTICAL_CENTER;
        
        if(percent != -1)
            return ItemBase.PERCENT;
        
        return ItemBase.CUSTOM;
    }
    
    /**
     * Horizontal counterpart with the same precedence.
     */
    public String getHorizontalRelationType()
    {
        if(isWrapContent)
            return ItemBase.WRAPCONTENT;

        if(alignParentLeft)
            return ItemBase.ALIGN_PARENT_LEFT;
        if(alignParentRight)
            return ItemBase.ALIGN_PARENT_RIGHT;
        if(centerHorizontal)
            return ItemBase.CENTER_HORIZONTAL;
        
        if(toRightOf != -1)
            return ItemBase.TO_RIGHT_OF;
        if(toLeftOf != -1)
            return ItemBase.TO_LEFT_OF;
        if(alignLeft != -1)
            return ItemBase.ALIGN_LEFT;
        if(alignRight != -1)
            return ItemBase.ALIGN_RIGHT;
        if(alignHorizontalCenter != -1)
            return ItemBase.ALIGN_HORIZONTAL_CENTER;
        
        if(percent != -1)
            return ItemBase.PERCENT;
        
        return ItemBase.CUSTOM;
    }
    
    /**
     * Parent rules resolve to the page's relativeLayout item and relations resolve through
     * page.getItem by id; the result is null when the owner has no page or no rule applies.
     */
    public ItemBase getRelationVerticalItem()
    {
        if(owner.page == null)
            return null;
        
        if(alignParentTop)
            return owner.page.relativeLayout;
        if(alignParentBottom)
            return owner.page.relativeLayout;
        if(centerVertical)
            return owner.page.relativeLayout;
        
        if(above != -1)
            return owner.page.getItem(above);
        if(below != -1)
            return owner.page.getItem(below);
        if(alignTop != -1)
            return owner.page.getItem(alignTop);
        if(alignBottom != -1)
            return owner.page.getItem(alignBottom);
        if(alignVerticalCenter != -1)
            return owner.page.getItem(alignVerticalCenter);
        
        if(percent != -1)
            return owner.page.getItem(percent);
        
        return null;
    }
    /**
     * Horizontal counterpart; the relation fields are tried in the order toRightOf, toLeftOf,
     * alignLeft, alignRight, alignHorizontalCenter, then percent.
     */
    public ItemBase getRelationHorizontalItem()
    {
        if(owner.page == null)
            return null;
        
        if(alignParentLeft)
            return owner.page.relativeLayout;
        if(alignParentRight)
            return owner.page.relativeLayout;
        if(centerHorizontal)
            return owner.page.relativeLayout;
        
        if(toRightOf != -1)
            return owner.page.getItem(toRightOf);
        if(toLeftOf != -1)
            return owner.page.getItem(toLeftOf);
        if(alignLeft != -1)
            return owner.page.getItem(alignLeft);
        if(alignRight != -1)
            return owner.page.getItem(alignRight);
        if(alignHorizontalCenter != -1)
            return owner.page.getItem(alignHorizontalCenter);
        
        if(percent != -1)
            return owner.page.getItem(percent);
        
        return null;
    }
    /**
     * Draws editor guides in green for a focused owner: solid lines span the margin, and dashed
     * lines connect to the related item's edge or to the layout's center line. All coordinates are
     * offset by originX and originY. Nothing is drawn in preview mode or for an unfocused owner.
     * The Graphics is cast to Graphics2D for the stroke changes and is left with green and
     * normalPen afterwards.
     */
    public void paintRelativeLayoutLines(Graphics g, int originX, int originY)
    {
        // Size and margins are read before the early returns, so these getters run even when
        // nothing is drawn.
        int width = owner.getPaintWidth();
        int height = owner.getPaintHeight();
        int marginHorizontal = getMarginHorizontal();
        int marginVertical = getMarginVertical();
        
        RelativeLayout relativeLayout = owner.relativeLayout;
        Page page = owner.page;
        
        if(ScreenManager.instance.isPreviewMode)
            return;
        
        if(owner.getFocused() == true)
        {
            Graphics2D g2D  = (Graphics2D)g;
            
            g2D.setStroke(RelativeLayoutItem.normalPen);
            
            g.setColor(Color.green);
            
            if (alignParentLeft)
            {
                // Margin line from the left edge of the drawing area to the owner's left edge, at
                // the owner's vertical middle.
                g.drawLine(originX, originY + getPaintPositionY() + height/ 2, originX + getPaintPositionX(), originY + getPaintPositionY() + height / 2);
            }
            else if (alignParentRight)
            {
                g.drawLine(originX + getPaintPositionX() + width , originY + getPaintPositionY() + height / 2, originX + getPaintPositionX() + width + marginHorizontal, originY + getPaintPositionY() + height / 2);
            }
            else if (centerHorizontal)
            {
                // The dashed center line needs the owner's relative layout; the margin line from
                // the owner's center is drawn either way.
                if(relativeLayout != null)
                {
                    g2D.setStroke(RelativeLayoutItem.relationPen);
                    // Dashed vertical line at the layout's horizontal middle, from the page's top
                    // to the layout's height below it.
                    g.drawLine(originX+relativeLayout.width/2, originY + page.getPositionY(), originX+relativeLayout.width/2, originY + page.getPositionY() + relativeLayout.height);
                    g2D.setStroke(RelativeLayoutItem.normalPen);
                }
                g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2, originX + getPaintPositionX() + width / 2 - marginHorizontal, originY + getPaintPositionY() + height / 2);
            }
            else
            {
                // Relation lines use independent ifs, so each set relation field gets its own pair
                // of lines; an id the page cannot resolve draws nothing.
                if(toRightOf != -1)
                {
                    ItemBase tmpItem = page.getItem(toRightOf);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        // Dashed vertical line along the related item's right edge, between the
                        // owner's middle and the related item's middle, then a solid margin line
                        // running right from that edge.
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() , originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() , originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() , originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() + marginHorizontal, originY + getPaintPositionY() + height / 2);
                    }
                }
                if(toLeftOf != -1)
                {
                    ItemBase tmpItem = page.getItem(toLeftOf);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() , originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() , originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX(), originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() - marginHorizontal, originY + getPaintPositionY() + height / 2);
                    }
                }
                if(alignLeft != -1)
                {
                    ItemBase tmpItem = page.getItem(alignLeft);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() , originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() , originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX(), originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() + marginHorizontal, originY + getPaintPositionY() + height / 2);
                    }
                }
                if(alignRight != -1)
                {
                    ItemBase tmpItem = page.getItem(alignRight);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth(), originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth(), originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth(), originY + getPaintPositionY() + height / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() - marginHorizontal, originY + getPaintPositionY() + height / 2);
                    }
                }
                if(alignHorizontalCenter != -1)
                {
                    ItemBase tmpItem = page.getItem(alignHorizontalCenter);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2 , originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2 , originY + getPaintPositionY() + height/2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2, originX + getPaintPositionX() + width / 2 + marginHorizontal, originY + getPaintPositionY() + height / 2);
                    }
                }
            }

            // Vertical guides follow the same pattern and are drawn at the owner's horizontal
            // center.
            if (alignParentTop)
            {
                // Runs from the page's top y to the owner's top.
                g.drawLine(originX + getPaintPositionX() + width / 2, originY + page.getPositionY(), originX + getPaintPositionX() + width / 2, originY + getPaintPositionY());
            }
            else if (alignParentBottom)
            {
                g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height, originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height + marginVertical);
            }
            else if (centerVertical)
            {
                if(relativeLayout != null)
                {
                    g2D.setStroke(RelativeLayoutItem.relationPen);
                    // Dashed horizontal line across the layout's width at its vertical middle.
                    g.drawLine(originX, originY+page.getPositionY()+relativeLayout.height/2, originX+relativeLayout.width, originY+page.getPositionY()+relativeLayout.height/2);
                    g2D.setStroke(RelativeLayoutItem.normalPen);
                }
                g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2, originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2 - marginVertical);
            }
            else
            {
                if(above != -1)
                {
                    ItemBase tmpItem = page.getItem(above);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        // Dashed horizontal line along the related item's top, from its center to
                        // above the owner's center, then a solid margin line running upward from
                        // there.
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth() / 2, originY + tmpItem.getPaintPositionY(), originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY());
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY(), originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() - marginVertical);
                    }
                }
                if(below != -1)
                {
                    ItemBase tmpItem = page.getItem(below);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        // Dashed horizontal line along the related item's bottom, then a solid
                        // margin line running downward beneath it.
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight(), originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight());
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight(), originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() + marginVertical);
                    }
                }
                if(alignTop != -1)
                {
                    ItemBase tmpItem = page.getItem(alignTop);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY(), originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2, originY + getPaintPositionY());
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + tmpItem.getPaintPositionX() + tmpItem.width / 2, originY + tmpItem.getPaintPositionY(), originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2, originY + tmpItem.getPaintPositionY() - marginVertical);
                    }
                }
                if(alignBottom != -1)
                {
                    ItemBase tmpItem = page.getItem(alignBottom);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight(), originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight());
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height, originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height + marginVertical);
                    }
                }
                if(alignVerticalCenter != -1)
                {
                    ItemBase tmpItem = page.getItem(alignVerticalCenter);
                    if (tmpItem != null)
                    {
                        g2D.setStroke(RelativeLayoutItem.relationPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2, originX + tmpItem.getPaintPositionX() + tmpItem.getPaintWidth()/2 , originY + tmpItem.getPaintPositionY() + tmpItem.getPaintHeight() / 2);
                        g2D.setStroke(RelativeLayoutItem.normalPen);
                        g.drawLine(originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2, originX + getPaintPositionX() + width / 2, originY + getPaintPositionY() + height / 2 + marginVertical);
                    }
                }
            }
        }
    }
    
    /**
     * Writes the rule as attributes of rootElement for the axis chosen by isVertical. Type is
     * always written. ObjectId holds the resolved item's id and appears only for types that refer
     * to another item, and only when the page finds that item. ObjectProperty and PercentValue
     * appear only for PERCENT with a non-empty property, and PercentValue only when above 0.
     * Margin is left out when it is "0" or the type is WRAPCONTENT.
     */
    public void createPositionXML(Document doc, Element rootElement)
    {
        if(isVertical)
        {
            String relationType = getVerticalRelationType();
            rootElement.setAttribute("Type", relationType);

            ItemBase itemBase = getRelationVerticalItem();
            if(itemBase != null && isObjectEnable(relationType))
            {
                rootElement.setAttribute("ObjectId", itemBase.id+"");
                if(objectProperty.compareTo("") != 0)
                {
                    if(relationType.compareTo(ItemBase.PERCENT) == 0)
                    {
                        rootElement.setAttribute("ObjectProperty",objectProperty+"");
                        if(percentValue > 0)
                            rootElement.setAttribute("PercentValue",percentValue+"");
                    }
                }
            }
            if(marginVertical.compareTo("0") != 0)
            {
                if(relationType.compareTo(ItemBase.WRAPCONTENT) != 0)
                    rootElement.setAttribute("Margin", marginVertical+"");
            }
           
        }
        else
        {
            // Mirrors the vertical branch with the horizontal type, item and margin.
            String relationType = getHorizontalRelationType();
            rootElement.setAttribute("Type", relationType);

            ItemBase itemBase = getRelationHorizontalItem();
            if(itemBase != null && isObjectEnable(relationType))
            {
                rootElement.setAttribute("ObjectId", itemBase.id+"");
                if(objectProperty.compareTo("") != 0)
                {
                    if(relationType.compareTo(ItemBase.PERCENT) == 0)
                    {
                        rootElement.setAttribute("ObjectProperty",objectProperty+"");
                        if(percentValue > 0)
                            rootElement.setAttribute("PercentValue",percentValue+"");
                    }
                }
            }
            if(marginHorizontal.compareTo("0") != 0)
            {
                if(relationType.compareTo(ItemBase.WRAPCONTENT) != 0)
                    rootElement.setAttribute("Margin", marginHorizontal+"");
            }
        }
    }

    /**
     * False for custom, wrap content and the six parent-relative types, which carry no target
     * item; every other string, unknown ones included, counts as referring to an item.
     */
    public boolean isObjectEnable(String relationType)
    {
        if(
            relationType.compareTo(ItemBase.CUSTOM) == 0 ||
            relationType.compareTo(ItemBase.WRAPCONTENT) == 0 ||
            relationType.compareTo(ItemBase.ALIGN_PARENT_TOP) == 0 ||
            relationType.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) == 0 ||
            relationType.compareTo(ItemBase.CENTER_VERTICAL) == 0 ||
            relationType.compareTo(ItemBase.ALIGN_PARENT_LEFT) == 0 ||
            relationType.compareTo(ItemBase.ALIGN_PARENT_RIGHT) == 0 ||
            relationType.compareTo(ItemBase.CENTER_HORIZONTAL) == 0
           )
        {
            return false;
        }
        return true;
    }
    /**
     * Rebuilds the rule from attributes written by createPositionXML and applies it through
     * set*Relation, which also repositions the owner. The Type attribute must be present. Missing
     * ObjectId, Margin, ObjectProperty and PercentValue default to -1, "0", "" and 0. A
     * non-numeric ObjectId or PercentValue throws NumberFormatException.
     */
    public void readPositionXML(Node node) {

        String type = node.getAttributes().getNamedItem("Type").getNodeValue();
        int objId = -1;

        if (node.getAttributes().getNamedItem("ObjectId") != null) {

            objId = Integer.parseInt(node.getAttributes().getNamedItem("ObjectId").getNodeValue());

            // The stored id is passed through the id generator for GENERATOR_OBJECT before use, as
            // refreshRelationItemIds does for the live fields.
            objId = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT,objId);
        }

        if(objId == 10003)
        {
            int i = 0;
        }

        // "0" matches what the writer leaves out, so a missing Margin means no margin.
        String margin = "0";
        if (node.getAttributes().getNamedItem("Margin") != null) {
            margin = node.getAttributes().getNamedItem("Margin").getNodeValue();

        }

        String objectProperty = "";
        if (node.getAttributes().getNamedItem("ObjectProperty") != null) {
            objectProperty = node.getAttributes().getNamedItem("ObjectProperty").getNodeValue();
        }
        int percentValue = 0;
        if (node.getAttributes().getNamedItem("PercentValue") != null) {
            percentValue = Integer.parseInt(node.getAttributes().getNamedItem("PercentValue").getNodeValue());
        }
        if(isVertical)
            setVerticalRelation(type, objId,margin,percentValue,objectProperty); 
        else
            setHorizontalRelation(type, objId,margin,percentValue,objectProperty); 
    }
    
    
    /**
     * Red when the owner reports any of the four relation checks as possible, white otherwise or
     * when there is no owner; the checks stop at the first true one.
     */
    public Color getTreeBgColor()
    {
        if(owner != null)
        {
            if(owner.getRelationLeftPossible())
                return Color.RED;
            if(owner.getRelationTopPossible())
                return Color.RED;
            if(owner.getRelationRightPossible())
                return Color.RED;
            if(owner.getRelationBottomPossible())
                return Color.RED;
        }
        return Color.WHITE;
    }

    /**
     * JSON form of createPositionXML, with the same keys and the same rules for leaving them out.
     */
    public JsonObject getDataJson() 
    {
        JsonObject jsonObject = new JsonObject();
        
        
        if(isVertical)
        {
            String relationType = getVerticalRelationType();
            jsonObject.addProperty("Type",relationType);

            ItemBase itemBase = getRelationVerticalItem();
            // ObjectId is written as a JSON number taken from the resolved item, while
            // PercentValue and Margin are written as strings.
            if(itemBase != null && isObjectEnable(relationType))
            {
                jsonObject.addProperty("ObjectId", itemBase.id);
                if(objectProperty.compareTo("") != 0)
                {
                    if(relationType.compareTo(ItemBase.PERCENT) == 0)
                    {
                        jsonObject.addProperty("ObjectProperty",objectProperty+"");
                        if(percentValue > 0)
                            jsonObject.addProperty("PercentValue",percentValue+"");
                    }
                }
            }
            if(marginVertical.compareTo("0") != 0)
            {
                if(relationType.compareTo(ItemBase.WRAPCONTENT) != 0)
                    jsonObject.addProperty("Margin", marginVertical+"");
            }
           
        }
        else
        {
            String relationType = getHorizontalRelationType();
            jsonObject.addProperty("Type",relationType);

            ItemBase itemBase = getRelationHorizontalItem();
            if(itemBase != null && isObjectEnable(relationType))
            {
                jsonObject.addProperty("ObjectId", itemBase.id);
                if(objectProperty.compareTo("") != 0)
                {
                    if(relationType.compareTo(ItemBase.PERCENT) == 0)
                    {
                        jsonObject.addProperty("ObjectProperty",objectProperty+"");
                        if(percentValue > 0)
                            jsonObject.addProperty("PercentValue",percentValue+"");
                    }
                }
            }
            if(marginHorizontal.compareTo("0") != 0)
            {
                if(relationType.compareTo(ItemBase.WRAPCONTENT) != 0)
                    jsonObject.addProperty("Margin", marginHorizontal+"");
            }
        }
        return jsonObject;
    }

    /**
     * Reads an object shaped like getDataJson's output and applies it through set*Relation for the
     * axis chosen by isVertical, which also repositions the owner. "Type" must be present; a
     * missing "ObjectId" or "ObjectProperty" defaults to -1 or "".
     */
    public void setDataJson(JsonObject jobj) 
    {
        String type = jobj.get("Type").getAsString();
        // "Margin" is left out when it is "0"
        String margin = "0";
        if(jobj.get("Margin") != null)
            margin = jobj.get("Margin").getAsString();
        int objectId = -1;
        
        if(jobj.get("ObjectId") != null)
            objectId = jobj.get("ObjectId").getAsInt();
        
        String objectProperty = "";
        if(jobj.get("ObjectProperty") != null)
            objectProperty = jobj.get("ObjectProperty").getAsString();
        
        // "PercentValue" is left out when it is not above 0, and then defaults to 0.
        int percentValue = 0;
        // Read as a string and parsed, matching the string form getDataJson writes; a non-numeric
        // value throws NumberFormatException.
        if(jobj.get("PercentValue") != null)
            percentValue = Integer.parseInt(jobj.get("PercentValue").getAsString());
        if(isVertical)
            setVerticalRelation(type, objectId, margin, percentValue, objectProperty);
        else
            setHorizontalRelation(type, objectId, margin, percentValue, objectProperty);
        
    }

}
