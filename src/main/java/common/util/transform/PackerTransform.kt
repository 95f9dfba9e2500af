package common.util.transform

class PackerTransform
