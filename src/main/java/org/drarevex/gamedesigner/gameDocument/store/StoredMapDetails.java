/*
 * Turns map pieces into the compact XML form of a map. Each distinct combination of sprite id,
 * solidity and controller gets a one-character key, a "ks" element lists those keys, and an "ls"
 * element holds one text grid per layer. The keys map and the next-key counter belong to the
 * instance and are shared by every call, so each map written needs a new instance for its keys to
 * start over. Within a call, all pieces are keyed before the key table is written, so the table
 * contains every key used in the grids.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.utils.StringUtils;
import org.dom4j.Element;

public class StoredMapDetails
{

    /**
     * Maps each combination string from getKey to its MapKey; two pieces with the same sprite,
     * solidity and controller share one entry and one character.
     */
    private Map<String, MapKey> keys = new HashMap();
    /**
     * The next character to hand out, starting at code 33, the first printable ASCII character
     * after space.
     */
    private char key = (char) 33;

    public void getMapDetails(Element root, int rowSize, int columnSize, int layerSize, List<MapPiece> mapPieces) throws GameSetupException
    {
        // Indexed by layer, row and column; cells that no piece lands on stay null and are written
        // as spaces.
        String[][][] mapString = new String[layerSize][rowSize][columnSize];
        addKeysForLayer(mapPieces, mapString);
        addKeysElement(root);
        /**
         * array of strings for each layer of the map
         *
         */
        Element mapLocations = root.addElement("ls");
        for (int layer = 0; layer < mapString.length; layer++)
        {
            StringBuilder mapOutPut = new StringBuilder();
            Element layerEL = mapLocations.addElement("ll");
            layerEL.addAttribute("ll", Integer.toString(layer));
            String[][] rows = mapString[layer];
            // Each row starts with a newline, so the text also begins with one; for example, a
            // 2-by-2 layer with key "!" at row 0, column 0 and nothing else becomes newline, "! ",
            // newline, "  ".
            for (String[] columns : rows)
            {
                mapOutPut.append("\n");
                for (String column : columns)
                {
                    if (column == null)
                    {
                        mapOutPut.append(" ");
                    } else
                    {
                        mapOutPut.append(column);
                    }
                }
            }
            layerEL.setText(mapOutPut.toString());
        }
    }

    public void getMapDetailsLayer(Element root, int rowSize, int columnSize, int layerSize, List<List<MapPiece>> mapPieces) throws GameSetupException
    {
        String[][][] mapString = new String[layerSize][rowSize][columnSize];
        // All layers are keyed into the same array and key table; a piece's layer comes from its
        // own z position, not from which inner list holds it.
        for(List<MapPiece> mapLayer: mapPieces)
        {
            addKeysForLayer(mapLayer, mapString);
        }
        addKeysElement(root);
        /**
         * array of strings for each layer of the map
         *
         */
        Element mapLocations = root.addElement("ls");
        for (int layer = 0; layer < mapString.length; layer++)
        {
            StringBuilder mapOutPut = new StringBuilder();
            Element layerEL = mapLocations.addElement("ll");
            layerEL.addAttribute("ll", Integer.toString(layer));
            String[][] rows = mapString[layer];
            for (String[] columns : rows)
            {
                mapOutPut.append("\n");
                for (String column : columns)
                {
                    if (column == null)
                    {
                        mapOutPut.append(" ");
                    } else
                    {
                        mapOutPut.append(column);
                    }
                }
            }
            layerEL.setText(mapOutPut.toString());
        }
    }

    private void addKeysElement(Element root)
    {
        Element mapKeys = root.addElement("ks");
        // Entries follow HashMap iteration order, so keys are not listed in the order they were
        // assigned.
        for (MapKey mapKey : keys.values())
        {
            Element mapKeyEl = mapKeys.addElement("k");
            mapKeyEl.addAttribute("id", mapKey.getKey());
            mapKeyEl.addAttribute("solid", Boolean.toString(mapKey.isSolid()));
            if (StringUtils.isNotBlank(mapKey.getController()))
            {
                mapKeyEl.addElement("control").addText(mapKey.getController());
            }
            // The sprite id becomes the element's text, after any control child.
            mapKeyEl.addText(mapKey.getName());
        }
    }

    protected void addKeysForLayer(List<MapPiece> mapLayer, String[][][] mapString) throws GameSetupException
    {
        for (MapPiece mapPiece : mapLayer)
        {
            MapKey mapKey = getMapKey(getKey(mapPiece), mapPiece);

            // A later piece at the same position overwrites the earlier piece's key; a position
            // outside the array raises ArrayIndexOutOfBoundsException.
            mapString[mapPiece.getZLocation()][mapPiece.getYLocation()][mapPiece.getXLocation()] = mapKey.getKey();
        }
    }

    private static String getKey(MapPiece mapPiece)
    {
        String solid = "N";
        if (mapPiece.isSolid())
        {
            solid = "Y";
        }
        String control = "N";
        if (StringUtils.isNotBlank(mapPiece.getController()))
        {
            control = mapPiece.getController();
        }
        // For example, sprite "tree", solid, with no controller gives "treeYN"; the same sprite,
        // not solid, with controller "door" gives "treeNdoor".
        return mapPiece.getSprite().getId() + solid + control;
    }

    private MapKey getMapKey(String mKey, MapPiece mapPiece) throws GameSetupException
    {
        if (keys.containsKey(mKey))
        {
            return keys.get(mKey);
        } else
        {
            MapKey mapKey = new MapKey(mapPiece.getSprite().getId(), mapPiece.isSolid(), mapPiece.getController());
            keys.put(mKey, mapKey);
            // A character is assigned only when a combination is first seen, so the first new
            // combination gets code 33 and the next gets 34.
            mapKey.setKey(Character.toString(key));
            // advance key to next available character
            setNextKey();
            return mapKey;
        }
    }

    private void setNextKey() throws GameSetupException
    {
        key++;
        // skip & < >
        if (key == 38 || key == 60 || key == 62)
        {
            key++;
        }
        if (key > Character.MAX_VALUE)
        {
            throw new GameSetupException("Unable to create GameMap XML. Character key limit reached. Exceeded 65,535");
        }
    }

    /**
     * One entry of the key table; getMapKey sets its key character after construction.
     */
    private class MapKey
    {

        private String controller;
        private String key;
        private String name;
        private boolean solid;

        public MapKey(String name, boolean solid, String controller)
        {
            this.name = name;
            this.solid = solid;
            this.controller = controller;
        }

        public String getController()
        {
            return controller;
        }

        public String getKey()
        {
            return key;
        }

        public String getName()
        {
            return name;
        }

        public boolean isSolid()
        {
            return solid;
        }

        public void setKey(String key)
        {
            this.key = key;
        }
    }
}
