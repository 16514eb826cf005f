/*
 * Describes ranking lists as a tree of named nodes in which each leaf carries one selector: a key,
 * a comma-separated list of category ids, or an extra id. The nested factory builds one fixed tree
 * per type. Children are added only through the private addChild methods, which also set each
 * child's parent link, so getParent works from any leaf. Equality uses the name alone, and checked
 * is a mutable selection flag outside that comparison.
 */
package com.tallatix.android.view.bookstore;

import android.text.TextUtils;

import java.util.ArrayList;

public class RankingNode {

    private RankingNode parent;
    private String name = "";
    private String key = "";
    private String categoryIds = "";
    private String extraId = "";
    private ArrayList<RankingNode> children = new ArrayList<>();
    private boolean checked;

    public RankingNode(String name, String key, String categoryIds, String extraId) {
        this.name = name;
        this.key = key;
        this.categoryIds = categoryIds;
        this.extraId = extraId;
    }

    public RankingNode getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public ArrayList<RankingNode> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getExtraId() {
        return extraId;
    }

    private void addChildNode(RankingNode node) {
        children.add(node);
        node.parent = this;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private void addChild(String name, String key, String categoryIds, String extraId) {
        addChildNode(new RankingNode(name, key, categoryIds, extraId));
    }

    @Override
    public boolean equals(Object o) {
        // Only names are compared, through TextUtils.equals, which also treats two null names as
        // equal; for example, 畅销榜 from the 女生榜 tree equals 畅销榜 from the 出版榜 tree even though their
        // parents differ.
        if (o instanceof RankingNode) {
            return TextUtils.equals(name, ((RankingNode) o).name);
        }
        return false;
    }

    public static class RankingNodeFactory {
        public static final String KEY_PARAM = "key",
                KEY_BEHAVIOR = "behavior",
                KEY_LOAD = "load";
        public final static int[] paramIds = new int[]{98, 122, 79, 270};

        /**
         * Types 1, 2 and 3 build the 女生榜 (five leaves), 出版榜 (three) and 二次元 (five) trees; any
         * other value, including 0, builds the 男生榜 tree with seven children, the only tree with a
         * third level.
         */
        public static RankingNode createRankingTree(int type) {
            RankingNode root = null;
            RankingNode tempNode = null;
            switch (type) {
                case 1:
                    root = new RankingNode("女生榜", "", "", "");
                    root.addChild("精选榜", "popularity", "", "");
                    root.addChild("畅销榜", "sale", "", "");
                    root.addChild("新书榜", "freenew", "", "");
                    root.addChild("全本榜", "wholebook", "", "");
                    root.addChild("免费榜", "free", "", "");
                    break;
                case 2:
                    root = new RankingNode("出版榜", "", "", "");
                    root.addChild("畅销榜", "sale", "", "");
                    root.addChild("人气榜", "popularity", "", "");
                    root.addChild("免费榜", "free", "", "");
                    break;
                case 3:
                    root = new RankingNode("二次元", "", "", "");
                    root.addChild("异能·幻想榜", "", "271", "");
                    root.addChild("校园·青春榜", "", "272", "");
                    root.addChild("动漫·同人榜", "", "273", "");
                    root.addChild("日常·变身榜", "", "274", "");
                    root.addChild("剑与魔法榜", "", "275", "");
                    break;
                default:
                    root = new RankingNode("男生榜", "", "", "");
                    root.addChild("精选榜", "popularity", "", "");
                    root.addChild("畅销榜", "sale", "", "");
                    root.addChild("新书榜", "freenew", "", "");
                    root.addChild("全本榜", "wholebook", "", "");
                    root.addChild("免费榜", "free", "", "");
                    // The two group nodes carry no selector themselves; 分类榜 leaves select by
                    // categoryIds, which can hold several comma-separated ids such as 99,107, and
                    // 外站榜 leaves select by extraId.
                    tempNode = new RankingNode("分类榜", "", "", "");
                    tempNode.addChild("现代都市榜", "", "103", "");
                    tempNode.addChild("玄幻奇幻榜", "", "99,107", "");
                    tempNode.addChild("历史架空榜", "", "108", "");
                    tempNode.addChild("灵异悬疑榜", "", "128", "");
                    tempNode.addChild("官场军事榜", "", "113,114", "");
                    root.addChildNode(tempNode);
                    tempNode = new RankingNode("外站榜", "", "", "");
                    tempNode.addChild("起点榜", "", "", "465");
                    tempNode.addChild("创世榜", "", "", "463");
                    tempNode.addChild("逐浪榜", "", "", "440");
                    tempNode.addChild("掌阅榜", "", "", "477");
                    root.addChildNode(tempNode);
                    break;
            }
            return root;
        }
    }
}
