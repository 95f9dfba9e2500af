package common.util.transform

class LoaderTransform
