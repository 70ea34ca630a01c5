/*
 * Describes a type node with id, name, genera_id, city, listorder and a list of child Type nodes,
 * and makes it Parcelable so a whole tree can pass through an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, or values would land in the wrong fields.
 * CREATOR is what Parcel uses to rebuild instances.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 类型实体类
 */

public class Type implements Parcelable {
	private String type_id;
	private String name;
	private String genera_id;
	private String city;
	private ArrayList<Type> lowerlevel;
	private String listorder;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGenera_id() {
		return genera_id;
	}

	public void setGenera_id(String genera_id) {
		this.genera_id = genera_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public ArrayList<Type> getLowerlevel() {
		return lowerlevel;
	}

	public void setLowerlevel(ArrayList<Type> lowerlevel) {
		this.lowerlevel = lowerlevel;
	}

	@Override
	public String toString() {
		return "Type{" +
				"type_id='" + type_id + '\'' +
				", name='" + name + '\'' +
				", genera_id='" + genera_id + '\'' +
				", city='" + city + '\'' +
				", listorder='" + listorder + '\'' +
				", lowerlevel=" + lowerlevel +
				'}';
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type_id);
		dest.writeString(this.name);
		dest.writeString(this.genera_id);
		dest.writeString(this.city);
		dest.writeString(this.listorder);
		// writeList writes each child Type through its own writeToParcel, so the whole tree is
		// written recursively.
		dest.writeList(this.lowerlevel);
	}

	public Type() {
	}

	protected Type(Parcel in) {
		this.type_id = in.readString();
		this.name = in.readString();
		this.genera_id = in.readString();
		this.city = in.readString();
		this.listorder = in.readString();
		// The list is created before readList fills it, so an unparcelled Type never has a null
		// lowerlevel, and Type's class loader lets readList rebuild the child nodes.
		this.lowerlevel = new ArrayList<Type>();
		in.readList(this.lowerlevel, Type.class.getClassLoader());
	}

	public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
		@Override
		public Type createFromParcel(Parcel source) {
			return new Type(source);
		}

		@Override
		public Type[] newArray(int size) {
			return new Type[size];
		}
	};
}
