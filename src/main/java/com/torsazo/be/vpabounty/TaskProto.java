/*
 * Defines four protocol buffer message types and one enum, each with parsing, serialization,
 * equality, hashing and a builder. The static initializer at the bottom builds the file descriptor
 * from embedded descriptor data and stores the per-message descriptors and accessor tables that
 * each message's getDescriptor and internalGetFieldAccessorTable read. Parsing runs from the
 * static parseFrom overloads through each type's PARSER into a constructor that reads wire tags
 * from a CodedInputStream; the two list responses parse their nested Task or LatestTaskDetail
 * entries through those types' own parsers. Builders collect field values and buildPartial copies
 * them into a new message, while the typed merge methods copy only fields that differ from their
 * defaults and append list entries.
 */
package com.torsazo.be.vpabounty;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Groups the nested message, builder and enum types with the static descriptor state they share.
 * Calling any static member of this class, as the nested types do from getDescriptor, triggers its
 * static initializer, and that initializer is what fills in the descriptor fields those calls
 * return.
 */
public final class TaskProto {
  /**
   * Wire numbers 0, 1 and 2 map to the three named constants, while UNRECOGNIZED, carrying -1,
   * represents any other number seen on the wire. A message keeps such a number as a raw int, so
   * it is still written back out unchanged even though no named constant matches it.
   */
  public enum LinkType
      implements ProtocolMessageEnum {
    INNER(0),
    H5(1),
    INFO(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * Plain int copies of the constants' wire numbers, usable as compile-time constants in switch
     * labels or comparisons against raw values such as the one getTypeValue returns.
     */
    public static final int INNER_VALUE = 0;
    public static final int H5_VALUE = 1;
    public static final int INFO_VALUE = 2;


    /**
     * UNRECOGNIZED has no real wire number, so asking for it throws instead of handing back its
     * -1; code holding a value that might be unknown should read the raw int from the message, as
     * getTypeValue provides.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static LinkType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for numbers outside 0..2; for example forNumber(7) is null.
     * Task.getType goes through the deprecated valueOf, which lands here, and turns that null into
     * UNRECOGNIZED for its callers.
     */
    public static LinkType forNumber(int value) {
      switch (value) {
        case 0: return INNER;
        case 1: return H5;
        case 2: return INFO;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<LinkType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object handed to the protobuf runtime through internalGetValueMap; it defers straight
     * to forNumber, so it also yields null for numbers that match no constant.
     */
    private static final Internal.EnumLiteMap<
        LinkType> internalValueMap =
          new Internal.EnumLiteMap<LinkType>() {
            public LinkType findValueByNumber(int number) {
              return LinkType.forNumber(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses the constant's ordinal as the index into the descriptor's value list, so it depends
      // on INNER, H5 and INFO being declared in the same order as the enum's values in the file
      // descriptor.
      return getDescriptor().getValues().get(ordinal());
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is fetched as the first enum type of this file's descriptor by position, so its
      // identity depends on the order of enum types inside the descriptor data.
      return TaskProto.getFileDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once because values() returns a fresh array copy on each call;
     * valueOf(EnumValueDescriptor) indexes into this array by descriptor position.
     */
    private static final LinkType[] VALUES = values();

    public static LinkType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects a value descriptor that belongs to any other enum type before its index is
      // trusted, so a foreign descriptor cannot select a constant here.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 is mapped to UNRECOGNIZED rather than used to index VALUES, where it would
      // throw ArrayIndexOutOfBoundsException.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    /**
     * Wire number of this constant, fixed at construction; -1 for UNRECOGNIZED, which getNumber
     * refuses to return.
     */
    private final int value;

    private LinkType(int value) {
      this.value = value;
    }
  }

  /**
   * Common view type for Task and its builder. It declares no accessors of its own, so code
   * holding this type works with the generic MessageOrBuilder reflection methods.
   */
  public interface TaskOrBuilder extends
      MessageOrBuilder {
  }
  /**
   * Immutable task record with four strings, two ints, a raw enum number and a boolean. String
   * fields hold either a String or a ByteString and switch form lazily inside their getters; any
   * field equal to its default is left off the wire by writeTo and getSerializedSize.
   */
  public  static final class Task extends
      GeneratedMessageV3 implements
      TaskOrBuilder {
  private static final long serialVersionUID = 0L;
    /**
     * Called by TaskBuilder.buildPartial, which then copies each of the builder's field values
     * into the new instance.
     */
    public Task(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets each field to its protobuf default; used for DEFAULT_INSTANCE and as the starting state
     * of the parsing constructor, so fields absent from the input keep these values.
     */
    private Task() {
      taskName_ = "";
      taskDesc_ = "";
      taskPic_ = "";
      maxTb_ = 0;
      type_ = 0;
      linkContent_ = "";
      finished_ = false;
      index_ = 0;
    }
    /**
     * Reads tags until tag 0 at end of input, or until skipField reports an end-group tag. Each
     * case label is a wire tag, the field number shifted left three bits plus the wire type: 10 is
     * field 1 with type 2 (length-delimited) and 32 is field 4 with type 0 (varint). A field that
     * appears twice keeps the last value read, and a known field number sent with an unexpected
     * wire type forms another tag and falls to default.
     */
    public Task(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
    this();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // skipField consumes the bytes of the field it is given and returns true; it returns
            // false for an end-group tag, which ends this message's loop.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8, so one
            // bad string aborts the whole parse rather than storing a mangled value.
            String s = input.readStringRequireUtf8();

            taskName_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            taskDesc_ = s;
            break;
          }
          case 26: {
            String s = input.readStringRequireUtf8();

            taskPic_ = s;
            break;
          }
          case 32: {

            maxTb_ = input.readInt32();
            break;
          }
          case 40: {
            // The number is stored without checking it against LinkType, so values outside 0..2
            // survive parsing and are written back unchanged; getType reports them as UNRECOGNIZED
            // while getTypeValue returns the number itself.
            int rawValue = input.readEnum();

            type_ = rawValue;
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            linkContent_ = s;
            break;
          }
          case 56: {

            finished_ = input.readBool();
            break;
          }
          case 64: {

            index_ = input.readInt32();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Fields read before the failure are attached to the exception as the unfinished message,
      // which lets TaskBuilder.mergeFrom still merge what was read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O failures are wrapped so callers of the parser see one exception type, again
      // carrying the partly filled message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Sits in finally, so it runs after success and after either kind of failure.
      makeExtensionsImmutable();
    }
  }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return TaskProto.getTaskDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Reflection-based methods such as setField and getField use this table;
      // ensureFieldAccessorsInitialized binds it to Task and TaskBuilder, matching them with the
      // camel-case names given in the static initializer.
      return TaskProto.getTaskFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Task.class, Task.TaskBuilder.class);
    }

    public static final int TASK_NAME_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString with the same content; volatile so a form swapped in by one
     * getter is visible to other threads, and swapping never changes the message's value.
     */
    private volatile Object taskName_;
    /**
     * If getTaskNameBytes has replaced the String with its encoded ByteString, this decodes it
     * back as UTF-8 and stores the String again, so the next call returns it without decoding.
     */
    public String getTaskName() {
      Object ref = taskName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        taskName_ = s;
        return s;
      }
    }
    /**
     * Encodes the String as UTF-8 once and stores the ByteString in the field. writeTo and
     * getSerializedSize call this first, so after serialization the field holds bytes and
     * getTaskName decodes on its next call.
     */
    public com.google.protobuf.ByteString
        getTaskNameBytes() {
      Object ref = taskName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        taskName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TASK_DESC_FIELD_NUMBER = 2;
    /**
     * Same String/ByteString caching scheme as taskName_, with getTaskDesc and getTaskDescBytes
     * swapping the stored form.
     */
    private volatile Object taskDesc_;
    public String getTaskDesc() {
      Object ref = taskDesc_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        taskDesc_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTaskDescBytes() {
      Object ref = taskDesc_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        taskDesc_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TASK_PIC_FIELD_NUMBER = 3;
    /**
     * Same String/ByteString caching scheme as taskName_, driven by getTaskPic and
     * getTaskPicBytes.
     */
    private volatile Object taskPic_;
    public String getTaskPic() {
      Object ref = taskPic_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        taskPic_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTaskPicBytes() {
      Object ref = taskPic_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        taskPic_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MAX_TB_FIELD_NUMBER = 4;
    /**
     * Any int is kept as read or set, including negative values.
     */
    private int maxTb_;
    public int getMaxTb() {
      return maxTb_;
    }

    public static final int TYPE_FIELD_NUMBER = 5;
    /**
     * Raw enum number rather than a LinkType, so a number with no matching constant is preserved
     * through parse, equals, hashCode and writeTo.
     */
    private int type_;
    public int getTypeValue() {
      return type_;
    }
    /**
     * Example: a raw value of 1 yields H5, while 9 makes valueOf return null and this method
     * returns UNRECOGNIZED; getTypeValue still reports 9.
     */
    public LinkType getType() {
      @SuppressWarnings("deprecation")
      LinkType result = LinkType.valueOf(type_);
      return result == null ? LinkType.UNRECOGNIZED : result;
    }

    public static final int LINK_CONTENT_FIELD_NUMBER = 6;
    /**
     * Same String/ByteString caching scheme as taskName_, driven by getLinkContent and
     * getLinkContentBytes.
     */
    private volatile Object linkContent_;
    public String getLinkContent() {
      Object ref = linkContent_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        linkContent_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getLinkContentBytes() {
      Object ref = linkContent_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        linkContent_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int FINISHED_FIELD_NUMBER = 7;
    private boolean finished_;
    public boolean getFinished() {
      return finished_;
    }

    public static final int INDEX_FIELD_NUMBER = 8;
    private int index_;
    public int getIndex() {
      return index_;
    }

    /**
     * Cache where -1 means not yet checked, 1 initialized and 0 not; the check has no required
     * fields to test, so it records 1 and reports true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order and leaves out any field at its default: empty strings,
     * zero ints, INNER (number 0) for type and false for finished. A task with every field at its
     * default writes zero bytes. The conditions here must stay in step with getSerializedSize,
     * which sizes the same fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getTaskNameBytes().isEmpty()) {
        // Passes the raw field object, which the check above has just turned into the cached
        // ByteString, so the string is not encoded a second time.
        GeneratedMessageV3.writeString(output, 1, taskName_);
      }
      if (!getTaskDescBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, taskDesc_);
      }
      if (!getTaskPicBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, taskPic_);
      }
      if (maxTb_ != 0) {
        output.writeInt32(4, maxTb_);
      }
      // INNER's number is 0, so this skips the default; getNumber is called on INNER, which is not
      // UNRECOGNIZED and so does not throw.
      if (type_ != LinkType.INNER.getNumber()) {
        output.writeEnum(5, type_);
      }
      if (!getLinkContentBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, linkContent_);
      }
      if (finished_ != false) {
        output.writeBool(7, finished_);
      }
      if (index_ != 0) {
        output.writeInt32(8, index_);
      }
    }

    /**
     * memoizedSize starts at -1 in the base message class and is stored on first call; reusing it
     * depends on the fields not changing after construction. Example: a task whose only
     * non-default field is taskName "ab" sizes to 4, one tag byte, one length byte and two data
     * bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getTaskNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, taskName_);
      }
      if (!getTaskDescBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, taskDesc_);
      }
      if (!getTaskPicBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, taskPic_);
      }
      if (maxTb_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, maxTb_);
      }
      if (type_ != LinkType.INNER.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(5, type_);
      }
      if (!getLinkContentBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, linkContent_);
      }
      if (finished_ != false) {
        size += CodedOutputStream
          .computeBoolSize(7, finished_);
      }
      if (index_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(8, index_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Compares strings by decoded content, whichever form they are stored in, and the enum by its
     * raw number, so two tasks with the same unrecognized type number are equal. An object that is
     * not a Task is handed to the superclass implementation.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Task)) {
        return super.equals(obj);
      }
      Task other = (Task) obj;

      boolean result = true;
      result = result && getTaskName()
          .equals(other.getTaskName());
      result = result && getTaskDesc()
          .equals(other.getTaskDesc());
      result = result && getTaskPic()
          .equals(other.getTaskPic());
      result = result && (getMaxTb()
          == other.getMaxTb());
      result = result && type_ == other.type_;
      result = result && getLinkContent()
          .equals(other.getLinkContent());
      result = result && (getFinished()
          == other.getFinished());
      result = result && (getIndex()
          == other.getIndex());
      return result;
    }

    /**
     * Starts from 779 plus the descriptor's hash, then for each field mixes in its number times 37
     * and its value times 53 in field order, and stores the result in memoizedHashCode. Because 0
     * means not yet computed, a hash that comes out as exactly 0 is recomputed on each call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      hash = (37 * hash) + TASK_NAME_FIELD_NUMBER;
      hash = (53 * hash) + getTaskName().hashCode();
      hash = (37 * hash) + TASK_DESC_FIELD_NUMBER;
      hash = (53 * hash) + getTaskDesc().hashCode();
      hash = (37 * hash) + TASK_PIC_FIELD_NUMBER;
      hash = (53 * hash) + getTaskPic().hashCode();
      hash = (37 * hash) + MAX_TB_FIELD_NUMBER;
      hash = (53 * hash) + getMaxTb();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + LINK_CONTENT_FIELD_NUMBER;
      hash = (53 * hash) + getLinkContent().hashCode();
      hash = (37 * hash) + FINISHED_FIELD_NUMBER;
      // Internal.hashBoolean gives 1231 for true and 1237 for false, the same values as
      // Boolean.hashCode.
      hash = (53 * hash) + Internal.hashBoolean(
          getFinished());
      hash = (37 * hash) + INDEX_FIELD_NUMBER;
      hash = (53 * hash) + getIndex();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    // Unknown fields are skipped while parsing and never kept.
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * These overloads parse one whole message through PARSER. The ByteString and byte-array forms
     * throw InvalidProtocolBufferException on bad input, while the stream forms can also pass a
     * plain IOException through.
     */
    public static Task parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Task parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Task parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Task parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Task parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Task parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream; at end of stream it returns null instead of
     * throwing.
     */
    public static Task parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Task parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Task parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Task parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public TaskBuilder newBuilderForType() {
      return newBuilder();
    }
    /**
     * Starts from DEFAULT_INSTANCE.toBuilder(), which for the default instance is a fresh builder
     * with all fields at their defaults.
     */
    public static TaskBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * The prototype is merged into an empty builder; since merging skips default values, the
     * builder ends up equal to the prototype field for field.
     */
    public static TaskBuilder newBuilder(Task prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeTask(prototype);
    }
    /**
     * A non-default message is copied by merging it into a new builder; for the default instance
     * there is nothing to copy, so the merge is skipped.
     */
    public TaskBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new TaskBuilder() : new TaskBuilder().mergeTask(this);
    }

    @Override
    public TaskBuilder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      // Used when a Task is edited inside a parent builder; the parent passed here receives change
      // notifications through onChanged.
      TaskBuilder builder = new TaskBuilder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of Task whose fields start at the same defaults as the message and are
     * copied as they are by buildPartial. Setters and merges call onChanged so a parent builder
     * holding this one learns of the edit.
     */
    public static final class TaskBuilder extends
        GeneratedMessageV3.Builder<
            TaskBuilder> implements
        TaskProto.TaskOrBuilder {
    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getTaskFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              Task.class, Task.TaskBuilder.class);
    }

    public TaskBuilder() {
      maybeForceBuilderInitialization();
    }

    public TaskBuilder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    public final void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    /**
     * Runs the superclass clear first and then resets each field to the defaults of Task's private
     * constructor, so build() right after clear() produces a Task equal to
     * Task.getDefaultInstance().
     */
    public TaskBuilder clear() {
      super.clear();
      taskName_ = "";

      taskDesc_ = "";

      taskPic_ = "";

      maxTb_ = 0;

      type_ = 0;

      linkContent_ = "";

      finished_ = false;

      index_ = 0;

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return TaskProto.getTaskDescriptor();
    }

    public Task getDefaultInstanceForType() {
      return Task.getDefaultInstance();
    }

    /**
     * Task has no required fields, so result.isInitialized() returns true and the
     * uninitialized-message exception is not thrown for this type.
     */
    public Task build() {
      Task result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * String fields are handed over as whatever object the builder holds, String or ByteString;
     * both are immutable, so the builder can keep changing its own fields without affecting the
     * message already built.
     */
    public Task buildPartial() {
      Task result = new Task(this);
      result.taskName_ = taskName_;
      result.taskDesc_ = taskDesc_;
      result.taskPic_ = taskPic_;
      result.maxTb_ = maxTb_;
      result.type_ = type_;
      result.linkContent_ = linkContent_;
      result.finished_ = finished_;
      result.index_ = index_;
      onBuilt();
      return result;
    }

    public TaskBuilder clone() {
      return super.clone();
    }
    public TaskBuilder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public TaskBuilder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    public TaskBuilder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    public TaskBuilder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    public TaskBuilder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    /**
     * A Task goes to the typed mergeTask; any other message is merged by the superclass through
     * field descriptors.
     */
    public TaskBuilder mergeFrom(Message other) {
      if (other instanceof Task) {
        return mergeTask((Task)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * A field of other overwrites this builder's value only when it differs from its default.
     * Example: merging a task with taskName "x" and index 0 into a builder holding index 5 sets
     * the name to "x" and leaves index at 5. For the same reason a false finished in other cannot
     * clear a true one here.
     */
    public TaskBuilder mergeTask(Task other) {
      // Identity check against the shared default instance; a separately built all-default Task
      // still runs through the field checks below, with the same outcome of no changes.
      if (other == Task.getDefaultInstance()) return this;
      if (!other.getTaskName().isEmpty()) {
        // The isEmpty check above goes through getTaskName, which leaves other's field holding a
        // String, so a String is what gets copied here.
        taskName_ = other.taskName_;
        onChanged();
      }
      if (!other.getTaskDesc().isEmpty()) {
        taskDesc_ = other.taskDesc_;
        onChanged();
      }
      if (!other.getTaskPic().isEmpty()) {
        taskPic_ = other.taskPic_;
        onChanged();
      }
      if (other.getMaxTb() != 0) {
        setMaxTb(other.getMaxTb());
      }
      if (other.type_ != 0) {
        setTypeValue(other.getTypeValue());
      }
      if (!other.getLinkContent().isEmpty()) {
        linkContent_ = other.linkContent_;
        onChanged();
      }
      if (other.getFinished() != false) {
        setFinished(other.getFinished());
      }
      if (other.getIndex() != 0) {
        setIndex(other.getIndex());
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses one whole Task from the stream and merges it. When parsing fails, the partial message
     * carried by the exception is still merged in the finally block before the exception
     * propagates, so the builder keeps the fields read before the error.
     */
    public TaskBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Task parsedMessage = null;
      try {
        parsedMessage = Task.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (Task) e.getUnfinishedMessage();
        // unwrapIOException returns the underlying IOException when the failure came from I/O, and
        // otherwise the protocol exception itself.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeTask(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Holds a String or a ByteString, like the message field it feeds; buildPartial and mergeTask
     * pass the object along without converting it.
     */
    public Object taskName_ = "";

    public Object taskDesc_ = "";

    public Object taskPic_ = "";

    public int maxTb_ ;
    /**
     * Accepts any int; a negative value is encoded as a ten-byte varint on the wire, so for
     * example -1 costs eleven bytes with its tag.
     */
    public TaskBuilder setMaxTb(int value) {
      
      maxTb_ = value;
      onChanged();
      return this;
    }

    public int type_ = 0;
    /**
     * Accepts any number, not only 0..2, matching how parsing keeps enum numbers that LinkType
     * does not name.
     */
    public TaskBuilder setTypeValue(int value) {
      type_ = value;
      onChanged();
      return this;
    }

    public Object linkContent_ = "";

    public boolean finished_ ;
    /**
     * Setting true makes writeTo emit field 7; setting false leaves it off the wire, the same as
     * never setting it.
     */
    public TaskBuilder setFinished(boolean value) {
      
      finished_ = value;
      onChanged();
      return this;
    }

    public int index_ ;
    public TaskBuilder setIndex(int value) {
      
      index_ = value;
      onChanged();
      return this;
    }

    /**
     * Ignores the given set and returns this builder, consistent with Task dropping unknown fields
     * during parsing.
     */
    public final TaskBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final TaskBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

    /**
     * Shared all-defaults instance created in the static block; newBuilder, toBuilder and
     * mergeTask compare against it by identity to take shortcuts.
     */
    private static final Task DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Task();
    }

    public static Task getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each parseFrom overload, and the nested task parsing in TaskListResponse, goes through this
     * parser, which simply runs the parsing constructor; AbstractParser supplies the whole-input
     * and initialization checks around it.
     */
    private static final Parser<Task>
        PARSER = new AbstractParser<Task>() {
      public Task parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Task(input, extensionRegistry);
      }
    };

    public static Parser<Task> parser() {
      return PARSER;
    }

    @Override
    public Parser<Task> getParserForType() {
      return PARSER;
    }

    public Task getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Response carrying an error code, an error message, a repeated list of Task entries and a
   * totalTb int. Its task list is unmodifiable once the message is built or parsed, and builders
   * may share that list by reference until a change forces a private copy.
   */
  public  static final class TaskListResponse extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
  private static final long serialVersionUID = 0L;
    public TaskListResponse(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private TaskListResponse() {
      errCode_ = 0;
      errMsg_ = "";
      task_ = Collections.emptyList();
      totalTb_ = 0;
    }
    public TaskListResponse(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
    this();
    // Tracks whether task_ has been swapped from the shared empty list to a fresh ArrayList during
    // this parse; bit value 4 marks the task list.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            errCode_ = input.readInt32();
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            errMsg_ = s;
            break;
          }
          // Tag 26 is field 3, length-delimited. The first occurrence replaces the immutable empty
          // list with an ArrayList, and each occurrence appends one Task read from a
          // length-limited nested sub-stream, so wire order is kept.
          case 26: {
            if ((mutable_bitField0_ & 4) != 4) {
              task_ = new ArrayList<Task>();
              mutable_bitField0_ |= 4;
            }
            task_.add(
                input.readMessage(Task.parser(), extensionRegistry));
            break;
          }
          case 32: {

            totalTb_ = input.readInt32();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Wraps the list so nobody can change the finished message through getTaskList; it runs in
      // finally, so the partial message attached to a parse exception is wrapped too.
      if (((mutable_bitField0_ & 4) == 4)) {
        task_ = Collections.unmodifiableList(task_);
      }
      makeExtensionsImmutable();
    }
  }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return TaskProto.getTaskListResponseDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getTaskListResponseFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              TaskListResponse.class, TaskListResponse.TaskListResponseBuilder.class);
    }

    private int bitField0_;
    public static final int ERR_CODE_FIELD_NUMBER = 1;
    private int errCode_;
    public int getErrCode() {
      return errCode_;
    }

    public static final int ERR_MSG_FIELD_NUMBER = 2;
    private volatile Object errMsg_;
    public String getErrMsg() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        errMsg_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getErrMsgBytes() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        errMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TASK_FIELD_NUMBER = 3;
    private List<Task> task_;
    /**
     * Returns the internal list itself; it is unmodifiable or the shared empty list, so callers
     * cannot alter the message through it.
     */
    public List<Task> getTaskList() {
      return task_;
    }
    public List<? extends TaskProto.TaskOrBuilder> 
        getTaskOrBuilderList() {
      return task_;
    }
    public int getTaskCount() {
      return task_.size();
    }
    /**
     * List.get throws IndexOutOfBoundsException for an index outside 0 to getTaskCount() minus 1.
     */
    public Task getTask(int index) {
      return task_.get(index);
    }
    public TaskProto.TaskOrBuilder getTaskOrBuilder(
        int index) {
      return task_.get(index);
    }

    public static final int TOTAL_TB_FIELD_NUMBER = 4;
    private int totalTb_;
    public int getTotalTb() {
      return totalTb_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (errCode_ != 0) {
        output.writeInt32(1, errCode_);
      }
      if (!getErrMsgBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, errMsg_);
      }
      // Each task is written as its own field-3 entry with a length prefix, in list order; an
      // all-default Task still takes two bytes, tag 26 and length 0.
      for (int i = 0; i < task_.size(); i++) {
        output.writeMessage(3, task_.get(i));
      }
      if (totalTb_ != 0) {
        output.writeInt32(4, totalTb_);
      }
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (errCode_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, errCode_);
      }
      if (!getErrMsgBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, errMsg_);
      }
      // computeMessageSize adds the tag size, the varint length and the task's own
      // getSerializedSize, which each Task memoizes.
      for (int i = 0; i < task_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, task_.get(i));
      }
      if (totalTb_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, totalTb_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof TaskListResponse)) {
        return super.equals(obj);
      }
      TaskListResponse other = (TaskListResponse) obj;

      boolean result = true;
      result = result && (getErrCode()
          == other.getErrCode());
      result = result && getErrMsg()
          .equals(other.getErrMsg());
      // List equality compares tasks pairwise in order, so the same tasks in a different order are
      // not equal.
      result = result && getTaskList()
          .equals(other.getTaskList());
      result = result && (getTotalTb()
          == other.getTotalTb());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      hash = (37 * hash) + ERR_CODE_FIELD_NUMBER;
      hash = (53 * hash) + getErrCode();
      hash = (37 * hash) + ERR_MSG_FIELD_NUMBER;
      hash = (53 * hash) + getErrMsg().hashCode();
      // The task list is mixed in only when it is non-empty, so an empty list hashes as if the
      // field were absent, while scalar fields are mixed in even at zero.
      if (getTaskCount() > 0) {
        hash = (37 * hash) + TASK_FIELD_NUMBER;
        hash = (53 * hash) + getTaskList().hashCode();
      }
      hash = (37 * hash) + TOTAL_TB_FIELD_NUMBER;
      hash = (53 * hash) + getTotalTb();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    // Unknown fields are skipped while parsing and never kept.
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    public static TaskListResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TaskListResponse parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskListResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static TaskListResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static TaskListResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static TaskListResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static TaskListResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static TaskListResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static TaskListResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static TaskListResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public TaskListResponseBuilder newBuilderForType() {
      return newBuilder();
    }
    public static TaskListResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static TaskListResponseBuilder newBuilder(TaskListResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeResponse(prototype);
    }
    public TaskListResponseBuilder toBuilder() {
      // Merging this message into a fresh builder hands the builder this message's task list by
      // reference; it is copied only when the builder later appends to it.
      return this == DEFAULT_INSTANCE
          ? new TaskListResponseBuilder() : new TaskListResponseBuilder().mergeResponse(this);
    }

    @Override
    public TaskListResponseBuilder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      TaskListResponseBuilder builder = new TaskListResponseBuilder(parent);
      return builder;
    }
    /**
     * Holds the task list in one of two forms: task_ as a plain list while taskBuilder_ is null,
     * or inside taskBuilder_ once getTaskFieldBuilder has run, after which task_ is null. Bit
     * value 4 of bitField0_ records whether task_ is an ArrayList owned by this builder or a list
     * shared with a message that must be copied before it changes.
     */
    public static final class TaskListResponseBuilder extends
        GeneratedMessageV3.Builder<
            TaskListResponseBuilder> implements
        MessageOrBuilder {
    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getTaskListResponseFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              TaskListResponse.class, TaskListResponse.TaskListResponseBuilder.class);
    }

    public TaskListResponseBuilder() {
      maybeForceBuilderInitialization();
    }

    public TaskListResponseBuilder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    public final void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getTaskFieldBuilder();
      }
    }
    /**
     * In list form the list goes back to the shared empty list and the ownership bit is cleared;
     * in field-builder form the field builder is cleared instead, because task_ is null then.
     */
    public TaskListResponseBuilder clear() {
      super.clear();
      errCode_ = 0;

      errMsg_ = "";

      if (taskBuilder_ == null) {
        task_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~4);
      } else {
        taskBuilder_.clear();
      }
      totalTb_ = 0;

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return TaskProto.getTaskListResponseDescriptor();
    }

    public TaskListResponse getDefaultInstanceForType() {
      return TaskListResponse.getDefaultInstance();
    }

    /**
     * No field is required, so isInitialized returns true and build returns what buildPartial
     * made.
     */
    public TaskListResponse build() {
      TaskListResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * In list form an owned list is wrapped unmodifiable and the ownership bit cleared, so message
     * and builder then share an immutable list and the next append through ensureTaskIsMutable
     * copies it first. Example: merging tasks and calling build twice wraps once; the second build
     * sees the bit cleared and reuses the same wrapped list.
     */
    public TaskListResponse buildPartial() {
      TaskListResponse result = new TaskListResponse(this);
      int to_bitField0_ = 0;
      result.errCode_ = errCode_;
      result.errMsg_ = errMsg_;
      if (taskBuilder_ == null) {
        if (((bitField0_ & 4) == 4)) {
          task_ = Collections.unmodifiableList(task_);
          bitField0_ = (bitField0_ & ~4);
        }
        result.task_ = task_;
      } else {
        // In field-builder form the field builder produces the list, building any nested task
        // builders it holds.
        result.task_ = taskBuilder_.build();
      }
      result.totalTb_ = totalTb_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public TaskListResponseBuilder clone() {
      return super.clone();
    }
    public TaskListResponseBuilder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public TaskListResponseBuilder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    public TaskListResponseBuilder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    public TaskListResponseBuilder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    public TaskListResponseBuilder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    /**
     * A TaskListResponse goes to the typed mergeResponse; any other message is merged by the
     * superclass through field descriptors.
     */
    public TaskListResponseBuilder mergeFrom(Message other) {
      if (other instanceof TaskListResponse) {
        return mergeResponse((TaskListResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * errCode, errMsg and totalTb follow the non-default rule, and tasks from other are appended
     * after the existing ones. Example: merging a response with 2 tasks into a builder holding 3
     * gives 5 tasks, the 3 first and then the 2.
     */
    public TaskListResponseBuilder mergeResponse(TaskListResponse other) {
      if (other == TaskListResponse.getDefaultInstance()) return this;
      if (other.getErrCode() != 0) {
        setErrCode(other.getErrCode());
      }
      if (!other.getErrMsg().isEmpty()) {
        errMsg_ = other.errMsg_;
        onChanged();
      }
      if (taskBuilder_ == null) {
        if (!other.task_.isEmpty()) {
          if (task_.isEmpty()) {
            // An empty list here lets this builder take other's list by reference with the
            // ownership bit cleared, so no copy happens until a later append.
            task_ = other.task_;
            bitField0_ = (bitField0_ & ~4);
          } else {
            // Copies the list first when it is still shared, so the addAll below never writes into
            // a list owned by another message.
            ensureTaskIsMutable();
            task_.addAll(other.task_);
          }
          onChanged();
        }
      } else {
        if (!other.task_.isEmpty()) {
          // An empty field builder is dropped and replaced by other's list by reference; a new
          // field builder is created only when alwaysUseFieldBuilders is set, otherwise the
          // builder returns to list form.
          if (taskBuilder_.isEmpty()) {
            taskBuilder_.dispose();
            taskBuilder_ = null;
            task_ = other.task_;
            bitField0_ = (bitField0_ & ~4);
            taskBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getTaskFieldBuilder() : null;
          } else {
            // A non-empty field builder receives other's tasks appended after its own.
            taskBuilder_.addAllMessages(other.task_);
          }
        }
      }
      if (other.getTotalTb() != 0) {
        setTotalTb(other.getTotalTb());
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Same scheme as TaskBuilder.mergeFrom: the partial message from a failed parse is still
     * merged before the exception propagates.
     */
    public TaskListResponseBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      TaskListResponse parsedMessage = null;
      try {
        parsedMessage = TaskListResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (TaskListResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeResponse(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit value 4 set means task_ is an ArrayList owned by this builder and may be changed in
     * place.
     */
    public int bitField0_;

    public int errCode_ ;
    public TaskListResponseBuilder setErrCode(int value) {
      
      errCode_ = value;
      onChanged();
      return this;
    }

    public Object errMsg_ = "";

    public List<Task> task_ = Collections.emptyList();
    /**
     * Copies the current list into a new ArrayList only when it is not already owned, so repeated
     * calls copy once. It works only in list form, because task_ is null once the field builder
     * exists and copying it would throw NullPointerException.
     */
    public final void ensureTaskIsMutable() {
      if (!((bitField0_ & 4) == 4)) {
        task_ = new ArrayList<Task>(task_);
        bitField0_ |= 4;
       }
    }

    public RepeatedFieldBuilderV3<
        Task, Task.TaskBuilder, TaskProto.TaskOrBuilder> taskBuilder_;

    /**
     * On first call switches to field-builder form: the current list and its ownership flag move
     * into the RepeatedFieldBuilderV3, which is wired to this builder's parent, and task_ is set
     * to null so the list lives in one form at a time.
     */
    public final RepeatedFieldBuilderV3<
        Task, Task.TaskBuilder, TaskProto.TaskOrBuilder> 
        getTaskFieldBuilder() {
      if (taskBuilder_ == null) {
        taskBuilder_ = new RepeatedFieldBuilderV3<>(
                task_,
                ((bitField0_ & 4) == 4),
                getParentForChildren(),
                isClean());
        task_ = null;
      }
      return taskBuilder_;
    }

    public int totalTb_ ;
    /**
     * Accepts any int; zero is the default, so setting it to 0 leaves field 4 off the wire.
     */
    public TaskListResponseBuilder setTotalTb(int value) {
      
      totalTb_ = value;
      onChanged();
      return this;
    }

    /**
     * Ignores the given set and returns this builder, matching the message dropping unknown
     * fields.
     */
    public final TaskListResponseBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final TaskListResponseBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

    /**
     * Shared all-defaults instance; newBuilder, toBuilder and mergeResponse compare against it by
     * identity.
     */
    private static final TaskListResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TaskListResponse();
    }

    public static TaskListResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Runs the parsing constructor; the static parseFrom overloads and the builder's mergeFrom all
     * come through here.
     */
    private static final Parser<TaskListResponse>
        PARSER = new AbstractParser<TaskListResponse>() {
      public TaskListResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new TaskListResponse(input, extensionRegistry);
      }
    };

    public static Parser<TaskListResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<TaskListResponse> getParserForType() {
      return PARSER;
    }

    public TaskListResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Same list-plus-status shape as TaskListResponse, but the repeated LatestTaskDetail list is
   * field 1, followed by errCode and errMsg, and there is no total. Its list ownership flag is bit
   * value 1 instead of 4.
   */
  public  static final class LatestTasksResponse extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
  private static final long serialVersionUID = 0L;
    public LatestTasksResponse(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private LatestTasksResponse() {
      tasks_ = Collections.emptyList();
      errCode_ = 0;
      errMsg_ = "";
    }
    public LatestTasksResponse(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
    this();
    // Bit value 1 records that tasks_ has been replaced by a fresh ArrayList during this parse.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited; each occurrence appends one LatestTaskDetail read
          // through that type's parser, keeping wire order.
          case 10: {
            if ((mutable_bitField0_ & 1) != 1) {
              tasks_ = new ArrayList<LatestTaskDetail>();
              mutable_bitField0_ |= 1;
            }
            tasks_.add(
                input.readMessage(LatestTaskDetail.parser(), extensionRegistry));
            break;
          }
          // Tag 16 is field 2 as a varint, and tag 26 here is field 3, the error message, whereas
          // in TaskListResponse the same tag 26 carries a task.
          case 16: {

            errCode_ = input.readInt32();
            break;
          }
          case 26: {
            String s = input.readStringRequireUtf8();

            errMsg_ = s;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Wrapped in finally, so both the finished message and a partial one attached to an
      // exception expose an unmodifiable list.
      if (((mutable_bitField0_ & 1) == 1)) {
        tasks_ = Collections.unmodifiableList(tasks_);
      }
      makeExtensionsImmutable();
    }
  }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return TaskProto.getLatestTasksResponseDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getLatestTasksResponseFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              LatestTasksResponse.class, LatestTasksResponse.LatestTasksResponseBuilder.class);
    }

    private int bitField0_;
    public static final int TASKS_FIELD_NUMBER = 1;
    private List<LatestTaskDetail> tasks_;
    /**
     * Returns the internal list itself, which is unmodifiable or the shared empty list.
     */
    public List<LatestTaskDetail> getTasksList() {
      return tasks_;
    }
    public List<? extends TaskProto.LatestTaskDetailOrBuilder> 
        getTasksOrBuilderList() {
      return tasks_;
    }
    public int getTasksCount() {
      return tasks_.size();
    }
    public LatestTaskDetail getTasks(int index) {
      return tasks_.get(index);
    }
    public TaskProto.LatestTaskDetailOrBuilder getTasksOrBuilder(
        int index) {
      return tasks_.get(index);
    }

    public static final int ERR_CODE_FIELD_NUMBER = 2;
    private int errCode_;
    public int getErrCode() {
      return errCode_;
    }

    public static final int ERR_MSG_FIELD_NUMBER = 3;
    private volatile Object errMsg_;
    public String getErrMsg() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        errMsg_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getErrMsgBytes() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        errMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes the list first, matching field-number order; the parsing constructor accepts fields
      // in any order, but getSerializedSize must count exactly the fields written here.
      for (int i = 0; i < tasks_.size(); i++) {
        output.writeMessage(1, tasks_.get(i));
      }
      if (errCode_ != 0) {
        output.writeInt32(2, errCode_);
      }
      if (!getErrMsgBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, errMsg_);
      }
    }

    /**
     * Size is the sum of each detail's tagged, length-prefixed size plus the non-default error
     * fields, cached in memoizedSize after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < tasks_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, tasks_.get(i));
      }
      if (errCode_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, errCode_);
      }
      if (!getErrMsgBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, errMsg_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof LatestTasksResponse)) {
        return super.equals(obj);
      }
      LatestTasksResponse other = (LatestTasksResponse) obj;

      boolean result = true;
      result = result && getTasksList()
          .equals(other.getTasksList());
      result = result && (getErrCode()
          == other.getErrCode());
      result = result && getErrMsg()
          .equals(other.getErrMsg());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      // As in TaskListResponse, an empty list contributes nothing to the hash, while errCode and
      // errMsg are mixed in even at their defaults.
      if (getTasksCount() > 0) {
        hash = (37 * hash) + TASKS_FIELD_NUMBER;
        hash = (53 * hash) + getTasksList().hashCode();
      }
      hash = (37 * hash) + ERR_CODE_FIELD_NUMBER;
      hash = (53 * hash) + getErrCode();
      hash = (37 * hash) + ERR_MSG_FIELD_NUMBER;
      hash = (53 * hash) + getErrMsg().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    // Unknown fields are skipped while parsing and never kept.
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    public static LatestTasksResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LatestTasksResponse parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LatestTasksResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LatestTasksResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LatestTasksResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LatestTasksResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static LatestTasksResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static LatestTasksResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static LatestTasksResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LatestTasksResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public LatestTasksResponseBuilder newBuilderForType() {
      return newBuilder();
    }
    public static LatestTasksResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static LatestTasksResponseBuilder newBuilder(LatestTasksResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeResponse(prototype);
    }
    /**
     * Merging this message into a fresh builder shares its tasks_ list with that builder until the
     * builder appends.
     */
    public LatestTasksResponseBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new LatestTasksResponseBuilder() : new LatestTasksResponseBuilder().mergeResponse(this);
    }

    @Override
    public LatestTasksResponseBuilder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      LatestTasksResponseBuilder builder = new LatestTasksResponseBuilder(parent);
      return builder;
    }
    /**
     * List handling follows TaskListResponseBuilder, with bit value 1 of bitField0_ as the
     * ownership flag and tasksBuilder_ as the alternate form that takes over once
     * getTasksFieldBuilder runs.
     */
    public static final class LatestTasksResponseBuilder extends
        GeneratedMessageV3.Builder<
            LatestTasksResponseBuilder> implements
        MessageOrBuilder {
    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getLatestTasksResponseFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              LatestTasksResponse.class, LatestTasksResponse.LatestTasksResponseBuilder.class);
    }

    public LatestTasksResponseBuilder() {
      maybeForceBuilderInitialization();
    }

    public LatestTasksResponseBuilder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    public final void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getTasksFieldBuilder();
      }
    }
    /**
     * Resets the list according to its current form, then the error fields; in field-builder form
     * tasks_ is null, so the field builder is cleared instead.
     */
    public LatestTasksResponseBuilder clear() {
      super.clear();
      if (tasksBuilder_ == null) {
        tasks_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~1);
      } else {
        tasksBuilder_.clear();
      }
      errCode_ = 0;

      errMsg_ = "";

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return TaskProto.getLatestTasksResponseDescriptor();
    }

    public LatestTasksResponse getDefaultInstanceForType() {
      return LatestTasksResponse.getDefaultInstance();
    }

    public LatestTasksResponse build() {
      LatestTasksResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Like TaskListResponseBuilder.buildPartial, an owned list is handed to the message as an
     * unmodifiable wrapper and ownership is given up, so a later merge copies before appending.
     */
    public LatestTasksResponse buildPartial() {
      LatestTasksResponse result = new LatestTasksResponse(this);
      int from_bitField0_ = bitField0_;
      if (tasksBuilder_ == null) {
        if (((from_bitField0_ & 1) == 1)) {
          tasks_ = Collections.unmodifiableList(tasks_);
          bitField0_ = (bitField0_ & ~1);
        }
        result.tasks_ = tasks_;
      } else {
        result.tasks_ = tasksBuilder_.build();
      }
      result.errCode_ = errCode_;
      result.errMsg_ = errMsg_;
      result.bitField0_ = 0;
      onBuilt();
      return result;
    }

    public LatestTasksResponseBuilder clone() {
      return super.clone();
    }
    public LatestTasksResponseBuilder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public LatestTasksResponseBuilder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    public LatestTasksResponseBuilder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    public LatestTasksResponseBuilder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    public LatestTasksResponseBuilder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    public LatestTasksResponseBuilder mergeFrom(Message other) {
      if (other instanceof LatestTasksResponse) {
        return mergeResponse((LatestTasksResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Tasks from other are appended after this builder's own, and the error fields overwrite only
     * when non-default. Example: merging errCode 2 with no tasks into a builder holding errCode 0
     * and one task leaves one task and errCode 2.
     */
    public LatestTasksResponseBuilder mergeResponse(LatestTasksResponse other) {
      if (other == LatestTasksResponse.getDefaultInstance()) return this;
      if (tasksBuilder_ == null) {
        if (!other.tasks_.isEmpty()) {
          if (tasks_.isEmpty()) {
            tasks_ = other.tasks_;
            bitField0_ = (bitField0_ & ~1);
          } else {
            ensureTasksIsMutable();
            tasks_.addAll(other.tasks_);
          }
          onChanged();
        }
      } else {
        if (!other.tasks_.isEmpty()) {
          if (tasksBuilder_.isEmpty()) {
            tasksBuilder_.dispose();
            tasksBuilder_ = null;
            tasks_ = other.tasks_;
            bitField0_ = (bitField0_ & ~1);
            tasksBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getTasksFieldBuilder() : null;
          } else {
            tasksBuilder_.addAllMessages(other.tasks_);
          }
        }
      }
      if (other.getErrCode() != 0) {
        setErrCode(other.getErrCode());
      }
      if (!other.getErrMsg().isEmpty()) {
        errMsg_ = other.errMsg_;
        onChanged();
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses one whole LatestTasksResponse and merges it; after a failure the partial message is
     * merged before the exception propagates.
     */
    public LatestTasksResponseBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      LatestTasksResponse parsedMessage = null;
      try {
        parsedMessage = LatestTasksResponse.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (LatestTasksResponse) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeResponse(parsedMessage);
        }
      }
      return this;
    }
    public int bitField0_;

    public List<LatestTaskDetail> tasks_ = Collections.emptyList();
    /**
     * Copies tasks_ into a new ArrayList the first time it must change while shared; it needs list
     * form, since tasks_ is null once tasksBuilder_ exists.
     */
    public final void ensureTasksIsMutable() {
      if (!((bitField0_ & 1) == 1)) {
        tasks_ = new ArrayList<LatestTaskDetail>(tasks_);
        bitField0_ |= 1;
       }
    }

    public RepeatedFieldBuilderV3<
        LatestTaskDetail, LatestTaskDetail.LatestTaskDetailBuilder, TaskProto.LatestTaskDetailOrBuilder> tasksBuilder_;

    /**
     * On first call moves tasks_ and its ownership flag into a RepeatedFieldBuilderV3 tied to this
     * builder's parent and sets tasks_ to null.
     */
    public final RepeatedFieldBuilderV3<
        LatestTaskDetail, LatestTaskDetail.LatestTaskDetailBuilder, TaskProto.LatestTaskDetailOrBuilder> 
        getTasksFieldBuilder() {
      if (tasksBuilder_ == null) {
        tasksBuilder_ = new RepeatedFieldBuilderV3<>(
                tasks_,
                ((bitField0_ & 1) == 1),
                getParentForChildren(),
                isClean());
        tasks_ = null;
      }
      return tasksBuilder_;
    }

    public int errCode_ ;
    public LatestTasksResponseBuilder setErrCode(int value) {
      
      errCode_ = value;
      onChanged();
      return this;
    }

    public Object errMsg_ = "";

    public final LatestTasksResponseBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final LatestTasksResponseBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

    private static final LatestTasksResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new LatestTasksResponse();
    }

    public static LatestTasksResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<LatestTasksResponse>
        PARSER = new AbstractParser<LatestTasksResponse>() {
      public LatestTasksResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new LatestTasksResponse(input, extensionRegistry);
      }
    };

    public static Parser<LatestTasksResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<LatestTasksResponse> getParserForType() {
      return PARSER;
    }

    public LatestTasksResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Common view type for LatestTaskDetail and its builder; it declares no accessors of its own.
   */
  public interface LatestTaskDetailOrBuilder extends
      MessageOrBuilder {
  }
  /**
   * Small immutable record with two strings and two ints as fields 1 to 4. It holds no nested
   * messages, so its builder keeps plain fields and needs no field builders.
   */
  public  static final class LatestTaskDetail extends
      GeneratedMessageV3 implements
      LatestTaskDetailOrBuilder {
  private static final long serialVersionUID = 0L;
    public LatestTaskDetail(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private LatestTaskDetail() {
      name_ = "";
      pic_ = "";
      num_ = 0;
      index_ = 0;
    }
    public LatestTaskDetail(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
    this();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            String s = input.readStringRequireUtf8();

            name_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            pic_ = s;
            break;
          }
          // Tag 24 is field 3 and tag 32 is field 4, both varints; either value sent with another
          // wire type forms a different tag and is skipped by the default case.
          case 24: {

            num_ = input.readInt32();
            break;
          }
          case 32: {

            index_ = input.readInt32();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return TaskProto.getLatestTaskDetailDescriptor();
    }

    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getLatestTaskDetailFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              LatestTaskDetail.class, LatestTaskDetail.LatestTaskDetailBuilder.class);
    }

    public static final int NAME_FIELD_NUMBER = 1;
    /**
     * Same String/ByteString caching scheme as Task's string fields: getNameBytes stores the
     * encoded bytes and getName decodes them back.
     */
    private volatile Object name_;
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PIC_FIELD_NUMBER = 2;
    /**
     * Same caching scheme as name_, driven by getPic and getPicBytes.
     */
    private volatile Object pic_;
    public String getPic() {
      Object ref = pic_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        pic_ = s;
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPicBytes() {
      Object ref = pic_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        pic_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int NUM_FIELD_NUMBER = 3;
    private int num_;
    public int getNum() {
      return num_;
    }

    public static final int INDEX_FIELD_NUMBER = 4;
    private int index_;
    public int getIndex() {
      return index_;
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Leaves out empty strings and zero ints. Example: a detail whose only non-default field is
     * num 150 writes tag 24 followed by the two-byte varint for 150, three bytes in all.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, name_);
      }
      if (!getPicBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, pic_);
      }
      if (num_ != 0) {
        output.writeInt32(3, num_);
      }
      if (index_ != 0) {
        output.writeInt32(4, index_);
      }
    }

    /**
     * Counts exactly the fields writeTo emits and caches the total; for the num 150 example the
     * result is 3.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, name_);
      }
      if (!getPicBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, pic_);
      }
      if (num_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, num_);
      }
      if (index_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, index_);
      }
      memoizedSize = size;
      return size;
    }

    /**
     * Compares the two strings by content and the two ints by value; any object that is not a
     * LatestTaskDetail goes to the superclass implementation.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof LatestTaskDetail)) {
        return super.equals(obj);
      }
      LatestTaskDetail other = (LatestTaskDetail) obj;

      boolean result = true;
      result = result && getName()
          .equals(other.getName());
      result = result && getPic()
          .equals(other.getPic());
      result = result && (getNum()
          == other.getNum());
      result = result && (getIndex()
          == other.getIndex());
      return result;
    }

    /**
     * Same 37/53 mixing as the other messages, over name, pic, num and index in field order.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 779;
      hash = hash + getDescriptorForType().hashCode();
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      hash = (37 * hash) + PIC_FIELD_NUMBER;
      hash = (53 * hash) + getPic().hashCode();
      hash = (37 * hash) + NUM_FIELD_NUMBER;
      hash = (53 * hash) + getNum();
      hash = (37 * hash) + INDEX_FIELD_NUMBER;
      hash = (53 * hash) + getIndex();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    // Unknown fields are skipped while parsing and never kept.
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }

    public static LatestTaskDetail parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LatestTaskDetail parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LatestTaskDetail parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LatestTaskDetail parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LatestTaskDetail parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LatestTaskDetail parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static LatestTaskDetail parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static LatestTaskDetail parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static LatestTaskDetail parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static LatestTaskDetail parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public LatestTaskDetailBuilder newBuilderForType() {
      return newBuilder();
    }
    public static LatestTaskDetailBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into an empty builder, which copies its non-default fields.
     */
    public static LatestTaskDetailBuilder newBuilder(LatestTaskDetail prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeDetail(prototype);
    }
    public LatestTaskDetailBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new LatestTaskDetailBuilder() : new LatestTaskDetailBuilder().mergeDetail(this);
    }

    @Override
    public LatestTaskDetailBuilder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      LatestTaskDetailBuilder builder = new LatestTaskDetailBuilder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of LatestTaskDetail; buildPartial copies its four fields as they are
     * into a new message.
     */
    public static final class LatestTaskDetailBuilder extends
        GeneratedMessageV3.Builder<
            LatestTaskDetailBuilder> implements
        LatestTaskDetailOrBuilder {
    @Override
    public GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return TaskProto.getLatestTaskDetailFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              LatestTaskDetail.class, LatestTaskDetail.LatestTaskDetailBuilder.class);
    }

    public LatestTaskDetailBuilder() {
      maybeForceBuilderInitialization();
    }

    public LatestTaskDetailBuilder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    public final void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets the four fields to the defaults of the message's private constructor after the
     * superclass clear.
     */
    public LatestTaskDetailBuilder clear() {
      super.clear();
      name_ = "";

      pic_ = "";

      num_ = 0;

      index_ = 0;

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return TaskProto.getLatestTaskDetailDescriptor();
    }

    public LatestTaskDetail getDefaultInstanceForType() {
      return LatestTaskDetail.getDefaultInstance();
    }

    public LatestTaskDetail build() {
      LatestTaskDetail result = buildPartial();
      if (!result.isInitialized()) {
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
      }
      return result;
    }

    public LatestTaskDetail buildPartial() {
      LatestTaskDetail result = new LatestTaskDetail(this);
      result.name_ = name_;
      result.pic_ = pic_;
      result.num_ = num_;
      result.index_ = index_;
      onBuilt();
      return result;
    }

    public LatestTaskDetailBuilder clone() {
      return super.clone();
    }
    public LatestTaskDetailBuilder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public LatestTaskDetailBuilder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    public LatestTaskDetailBuilder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    public LatestTaskDetailBuilder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    public LatestTaskDetailBuilder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    public LatestTaskDetailBuilder mergeFrom(Message other) {
      if (other instanceof LatestTaskDetail) {
        return mergeDetail((LatestTaskDetail)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Example: merging a detail with num 3 and index 0 into a builder holding num 1 and index 2
     * gives num 3 and index 2, since a zero index in other counts as unset.
     */
    public LatestTaskDetailBuilder mergeDetail(LatestTaskDetail other) {
      if (other == LatestTaskDetail.getDefaultInstance()) return this;
      if (!other.getName().isEmpty()) {
        name_ = other.name_;
        onChanged();
      }
      if (!other.getPic().isEmpty()) {
        pic_ = other.pic_;
        onChanged();
      }
      if (other.getNum() != 0) {
        setNum(other.getNum());
      }
      if (other.getIndex() != 0) {
        setIndex(other.getIndex());
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Same partial-merge-on-failure scheme as the other builders' mergeFrom methods.
     */
    public LatestTaskDetailBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      LatestTaskDetail parsedMessage = null;
      try {
        parsedMessage = LatestTaskDetail.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (LatestTaskDetail) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeDetail(parsedMessage);
        }
      }
      return this;
    }

    public Object name_ = "";

    public Object pic_ = "";

    public int num_ ;
    /**
     * Any int is accepted; a negative num is written as a ten-byte varint.
     */
    public LatestTaskDetailBuilder setNum(int value) {
      
      num_ = value;
      onChanged();
      return this;
    }

    public int index_ ;
    public LatestTaskDetailBuilder setIndex(int value) {
      
      index_ = value;
      onChanged();
      return this;
    }

    /**
     * Ignores the given set and returns this builder, as the message keeps no unknown fields.
     */
    public final LatestTaskDetailBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final LatestTaskDetailBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

    /**
     * Shared all-defaults instance that newBuilder, toBuilder and mergeDetail compare against by
     * identity.
     */
    private static final LatestTaskDetail DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new LatestTaskDetail();
    }

    public static LatestTaskDetail getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * LatestTasksResponse's parsing constructor uses this parser, through parser(), for each
     * nested entry.
     */
    private static final Parser<LatestTaskDetail>
        PARSER = new AbstractParser<LatestTaskDetail>() {
      public LatestTaskDetail parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new LatestTaskDetail(input, extensionRegistry);
      }
    };

    public static Parser<LatestTaskDetail> parser() {
      return PARSER;
    }

    @Override
    public Parser<LatestTaskDetail> getParserForType() {
      return PARSER;
    }

    public LatestTaskDetail getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor and accessor table for each of the four message types. They are static final, so
   * the static initializer below must assign each exactly once before the class finishes
   * initializing.
   */
  public static final Descriptors.Descriptor
    internal_static_wenwen_TaskProto_TaskListResponse_descriptor;
  public static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_wenwen_TaskProto_TaskListResponse_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_wenwen_TaskProto_Task_descriptor;
  public static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_wenwen_TaskProto_Task_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_wenwen_TaskProto_LatestTasksResponse_descriptor;
  public static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_wenwen_TaskProto_LatestTasksResponse_fieldAccessorTable;
  public static final Descriptors.Descriptor
    internal_static_wenwen_TaskProto_LatestTaskDetail_descriptor;
  public static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_wenwen_TaskProto_LatestTaskDetail_fieldAccessorTable;

  /**
   * These getters return the stored fields as they are; a nested type reaching one of them first
   * causes this outer class, and so its static initializer, to run.
   */
  public static Descriptors.Descriptor getTaskListResponseDescriptor() {
    return internal_static_wenwen_TaskProto_TaskListResponse_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getTaskListResponseFieldAccessorTable() {
    return internal_static_wenwen_TaskProto_TaskListResponse_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getTaskDescriptor() {
    return internal_static_wenwen_TaskProto_Task_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getTaskFieldAccessorTable() {
    return internal_static_wenwen_TaskProto_Task_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getLatestTasksResponseDescriptor() {
    return internal_static_wenwen_TaskProto_LatestTasksResponse_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getLatestTasksResponseFieldAccessorTable() {
    return internal_static_wenwen_TaskProto_LatestTasksResponse_fieldAccessorTable;
  }

  public static Descriptors.Descriptor getLatestTaskDetailDescriptor() {
    return internal_static_wenwen_TaskProto_LatestTaskDetail_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getLatestTaskDetailFieldAccessorTable() {
    return internal_static_wenwen_TaskProto_LatestTaskDetail_fieldAccessorTable;
  }

  /**
   * Called by the assigner while the file descriptor is built; it stores the value in the public
   * field and returns it. A later call would change what getFileDescriptor and
   * LinkType.getDescriptor return, while the message descriptors already held in the final fields
   * would stay as they are.
   */
  public static Descriptors.FileDescriptor setDescriptor(
      Descriptors.FileDescriptor descriptor) {
    TaskProto.descriptor = descriptor;
    return descriptor;
  }

  /**
   * LinkType.getDescriptor and the static initializer below read message and enum types from the
   * descriptor returned here.
   */
  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return descriptor;
  }
  /**
   * Written by setDescriptor and null until the assigner has run inside the static initializer.
   */
  public static  Descriptors.FileDescriptor
      descriptor;
  // The assigner stores the built file descriptor before the message descriptors are looked up.
  static {
    // Serialized descriptor of this file, split into string pieces joined with plus signs;
    // internalBuildGeneratedFileFrom turns it back into a FileDescriptor. Its content must agree
    // with the field numbers, wire types and field order that the parsing and writing code above
    // relies on, and with the message positions used below.
    String[] descriptorData = {
      "\n\017TaskProto.proto\022\006wenwen\"c\n\020TaskListRes" +
      "ponse\022\020\n\010err_code\030\001 \001(\005\022\017\n\007err_msg\030\002 \001(\t" +
      "\022\032\n\004task\030\003 \003(\0132\014.wenwen.Task\022\020\n\010total_tb" +
      "\030\004 \001(\005\"\245\001\n\004Task\022\021\n\ttask_name\030\001 \001(\t\022\021\n\tta" +
      "sk_desc\030\002 \001(\t\022\020\n\010task_pic\030\003 \001(\t\022\016\n\006max_t" +
      "b\030\004 \001(\005\022\036\n\004type\030\005 \001(\0162\020.wenwen.LinkType\022" +
      "\024\n\014link_content\030\006 \001(\t\022\020\n\010finished\030\007 \001(\010\022" +
      "\r\n\005index\030\010 \001(\005\"a\n\023LatestTasksResponse\022\'\n" +
      "\005tasks\030\001 \003(\0132\030.wenwen.LatestTaskDetail\022\020" +
      "\n\010err_code\030\002 \001(\005\022\017\n\007err_msg\030\003 \001(\t\"I\n\020Lat" +
      "estTaskDetail\022\014\n\004name\030\001 \001(\t\022\013\n\003pic\030\002 \001(\t" +
      "\022\013\n\003num\030\003 \001(\005\022\r\n\005index\030\004 \001(\005*\'\n\010LinkType" +
      "\022\t\n\005INNER\020\000\022\006\n\002H5\020\001\022\010\n\004INFO\020\002B%\n\030com.tor" +
      "sazo.be.vpabountyB\tTaskProtob\006proto3"
    };
    // Receives the built root descriptor and stores it through setDescriptor; returning null means
    // no extension registry is supplied for this file.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            TaskProto.setDescriptor(root);
            return null;
          }
        };
    // The empty array means the file is built without depending on any other descriptor files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are taken by position: index 0 as TaskListResponse, 1 as Task, 2 as
    // LatestTasksResponse and 3 as LatestTaskDetail, so these indexes must match the message order
    // inside descriptorData.
    internal_static_wenwen_TaskProto_TaskListResponse_descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The names are camel-case field names in field-number order; FieldAccessorTable matches them
    // with the descriptor's fields by position, so their count and order must match each message's
    // fields.
    internal_static_wenwen_TaskProto_TaskListResponse_fieldAccessorTable = new 
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_wenwen_TaskProto_TaskListResponse_descriptor,
        new String[] { "ErrCode", "ErrMsg", "Task", "TotalTb", });
    internal_static_wenwen_TaskProto_Task_descriptor =
      getFileDescriptor().getMessageTypes().get(1);
    // Eight names for Task's eight fields, in field-number order from TaskName to Index.
    internal_static_wenwen_TaskProto_Task_fieldAccessorTable = new 
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_wenwen_TaskProto_Task_descriptor,
        new String[] { "TaskName", "TaskDesc", "TaskPic", "MaxTb", "Type", "LinkContent", "Finished", "Index", });
    internal_static_wenwen_TaskProto_LatestTasksResponse_descriptor =
      getFileDescriptor().getMessageTypes().get(2);
    // Tasks comes first here because the repeated list is field 1 of LatestTasksResponse.
    internal_static_wenwen_TaskProto_LatestTasksResponse_fieldAccessorTable = new 
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_wenwen_TaskProto_LatestTasksResponse_descriptor,
        new String[] { "Tasks", "ErrCode", "ErrMsg", });
    internal_static_wenwen_TaskProto_LatestTaskDetail_descriptor =
      getFileDescriptor().getMessageTypes().get(3);
    // Four names for LatestTaskDetail's fields 1 to 4, matching the order its parsing constructor
    // reads them.
    internal_static_wenwen_TaskProto_LatestTaskDetail_fieldAccessorTable = new 
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_wenwen_TaskProto_LatestTaskDetail_descriptor,
        new String[] { "Name", "Pic", "Num", "Index", });
  }
}
